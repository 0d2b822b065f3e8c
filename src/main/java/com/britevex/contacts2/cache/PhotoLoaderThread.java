/*
 * Worker thread that takes PhotoRequests from a FIFO queue, loads each bitmap through
 * ContactPhotoLoader, and posts a PhotoDisplayTask so the image view is updated on the handler's
 * thread. enqueue, run and stopLoading share the queue under its own monitor. stopLoading drops
 * pending requests and interrupts the thread to end the loop.
 */
package com.britevex.contacts2.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.britevex.contacts2.data.model.PhotoItem;

import java.util.LinkedList;
import java.util.Queue;

public class PhotoLoaderThread extends Thread
{
    ContactPhotoLoader loader;

	protected Queue<PhotoRequest> queue = new LinkedList<PhotoRequest>();

    protected Context context;
    protected Handler handler;

    public PhotoLoaderThread(Context context, Handler handler,ContactPhotoLoader loader)
	{
        this.loader = loader;
        this.context = context;
        this.handler = handler;
	}

    public void stopLoading()
	{
		synchronized(queue)
		{
			queue.clear();
			// Wakes a run loop waiting on the queue so it sees the interrupt at once.
			queue.notifyAll();
		}
		
		interrupt();
	}

    public void processRequest(PhotoRequest request)
    {
        long photoId;
        PhotoItem entry;

        Bitmap bitmap = null;

        try
        {

            // photoId and entry are read together under the request's lock, which update also
            // holds, so the pair stays consistent if the view is rebound meanwhile.
            synchronized(request)
            {
                photoId = request.photoId;
                entry = request.entry;
            }

            bitmap = loader.loadBitmap(context, photoId, entry);
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
        deliver(request,bitmap);
    }

    public void deliver(PhotoRequest request, Bitmap bitmap)
    {
        if (bitmap==null)
        {
            // The view always receives a bitmap, and the display task caches whichever one it
            // gets.
            bitmap = ContactPhotoLoader.getPlaceholderBitmap(context);
        }

        PhotoDisplayTask handler2 = new PhotoDisplayTask(request.getImageView(), bitmap,request);

        handler.post(handler2);
    }
	
	public void enqueue(PhotoRequest request)
	{
		synchronized(queue)
		{
			queue.add(request);
			queue.notifyAll();
		}
	}

    @Override
    public void run()
    {
    	try
    	{
	    	while (true)
	    	{
		    	synchronized(queue)
		    	{
		    		if (queue.size()==0)
		    		{
		    			// The 100 ms timeout makes the loop recheck the interrupt even without a
		    			// notify; an interrupt during the wait throws and ends run through the
		    			// catch.
		    			queue.wait(100);
		    		}
		    	}
		    	if (Thread.interrupted())
		    	{
		    		break;
		    	}
		    	else
		    	{
	    			PhotoRequest request = null;
		    		
		    		synchronized(queue)
			    	{
		    			request = queue.poll();
			    	}	
		    		if (request!=null)
	    			{
		    			processRequest(request);
	    			}
		    	}
	    	}
	    }
    	catch (InterruptedException e) {}
    }
}
