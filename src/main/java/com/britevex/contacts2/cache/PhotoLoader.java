/*
 * Accepts PhotoRequests and passes them to a single PhotoLoaderThread that it starts lazily,
 * either queuing them or, in synchronous mode, loading them on the caller's thread. Construction
 * loads the photo-source preference that ContactPhotoLoader.loadBitmap reads. After stop, the next
 * submit starts a new thread.
 */
package com.britevex.contacts2.cache;

import android.content.Context;
import android.os.Handler;

import com.britevex.contacts2.preferences.PhotoSourcePrefs;

public class PhotoLoader implements PhotoRequestSink
{
    ContactPhotoLoader loader;

	public static enum LoadMode { ASYNCHRONOUS,SYNCHRONOUS };
    /**
     * Static, so changing the mode affects every PhotoLoader.
     */
    public static LoadMode defaultMode = LoadMode.ASYNCHRONOUS;

	public Object lock = new Object();
    PhotoLoaderThread thread = null;

    protected Context context;
    Handler handler;

    public PhotoLoader(Context context,Handler handler,ContactPhotoLoader loader)
	{
        this.loader = loader;
        this.context = context;
        this.handler = handler;

        PhotoSourcePrefs.loadPhotoSource(context);
	}

    public void stop()
    {
        if (thread!=null)
        {
            thread.stopLoading();
        }
        thread = null;

    }

    @Override
    public void submit(PhotoRequest request)
    {
        if (thread == null)
        {
            thread = new PhotoLoaderThread(context,handler,loader);
            thread.start();
        }


        if (defaultMode.equals(LoadMode.ASYNCHRONOUS))
        {
            thread.enqueue(request);
        }
        else
        {
            // Loads on the calling thread, but the result is still posted to the handler for
            // display.
            thread.processRequest(request);
        }
    }
}
