/*
 * Mutable description of the photo an ImageView should show, reused as the view is rebound to
 * other contacts. update replaces photoId, entry and the key set together under the request's
 * lock. The loader thread and the display task compare against their own snapshots to spot stale
 * results.
 */
package com.britevex.contacts2.cache;

import android.widget.ImageView;

import com.britevex.contacts2.data.model.PhotoItem;

import java.util.Set;

public class PhotoRequest
{
	protected long photoId = -1;
	protected Set<String> fields = null;
	protected PhotoItem entry = null;
	protected ImageView imageView = null;
	
	public PhotoRequest(ImageView imageView)
	{
		this.imageView = imageView;
	}
	
	public Set<String> getKeys()
	{
		return fields;
	}
	
	public boolean isSameSource(long photoId,PhotoItem entry)
	{
		// entry is compared by reference, so an equal but distinct PhotoItem counts as a different
		// source.
		if ((this.photoId == photoId) && (this.entry == entry)) return true;
		return false;
	}
	
	public boolean update (long newPhotoId,PhotoItem newEntry,Set<String> newFields)
	{
		boolean sameSource = false;
		synchronized(this)
		{
			sameSource = isSameSource(newPhotoId,newEntry);
			photoId = newPhotoId;
			fields = newFields;
			entry = newEntry;
		}
		
		// Returns true when the source changed, telling the caller a new load is needed.
		return !sameSource;
	}
	
	public PhotoItem getEntry()
	{
		return entry;
	}
	
	public ImageView getImageView()
	{
		return imageView;
	}
}
