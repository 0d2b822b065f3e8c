package com.britevex.contacts2.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the handler's thread, shows the bitmap, and caches it. The placeholder is cached as
 * well.
 */
public class PhotoDisplayTask implements Runnable
{
	PhotoRequest request;
	Bitmap bitmap;
	ImageView imageView;

	public PhotoDisplayTask(ImageView imageView,Bitmap bitmap,PhotoRequest request)
	{
		this.request = request;
		this.bitmap = bitmap;
		this.imageView = imageView;
	}
	
	@Override
	public void run()
	{
        imageView.setImageBitmap(bitmap);
        // Without an entry the key uses -1 as its id part.
        long source = -1;
        if (request.getEntry()!=null)
        {
        	source = request.getEntry().getLocalId();
        }
        PhotoCache cache = PhotoCache.getInstance();
        
        cache.put(PhotoCache.makeKey(source, request.getKeys()),bitmap);
	}
}
