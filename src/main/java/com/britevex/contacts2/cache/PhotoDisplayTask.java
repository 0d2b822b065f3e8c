package com.britevex.contacts2.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.britevex.contacts2.data.model.PhotoItem;

/**
 * Runs on the handler's thread, shows the bitmap, and caches it. The placeholder is cached as
 * well.
 */
public class PhotoDisplayTask implements Runnable
{
	PhotoRequest request;
	Bitmap bitmap;
	ImageView imageView;
	long photoId;
	PhotoItem entry;

	public PhotoDisplayTask(ImageView imageView,Bitmap bitmap,PhotoRequest request)
	{
		this.request = request;
		this.bitmap = bitmap;
		this.imageView = imageView;
		// The source the bitmap was loaded for, made right after the load.
		this.photoId = request.photoId;
		this.entry = request.entry;
	}
	
	@Override
	public void run()
	{
		// A view rebound to another contact meanwhile has its own request queued; the old bitmap
		// is neither shown nor cached under the new contact.
		if (!request.isSameSource(photoId, entry)) return;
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
