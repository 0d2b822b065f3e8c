/*
 * Process-wide in-memory LRU cache of contact photo bitmaps, keyed by a local id joined to a set
 * of lookup keys. getInstance creates the single instance lazily. put keeps the first bitmap
 * stored under a key, so a later one doesn't replace it until the entry is removed or evicted.
 */
package com.britevex.contacts2.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;

import java.util.Set;

public class PhotoCache
{
	protected static PhotoCache instance = null;
	
	protected LruCache<String, Bitmap> cache;
	
	private PhotoCache()
	{
		 // The budget is in KB: a 64 MB heap gives 65536 KB, so the cache holds up to 8192 KB.
		 // sizeOf reports each bitmap in KB so the units match, and the least recently used
		 // entries are evicted once the total exceeds the budget.
		 final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		 //Use 1/8th of the available memory for this memory cache.
		 final int cacheSize = maxMemory / 8;
		 
		 cache = new LruCache<String, Bitmap>(cacheSize) 
			 {
				 protected int sizeInKb(String key,Bitmap bitmap)
				 {
					 return bitmap.getByteCount() / 1024;
				 }
				 @Override
				 protected int sizeOf(String key, Bitmap bitmap) 
				 {
					 // The cache size will be measured in kilobytes rather than number of items.
		             return sizeInKb(key,bitmap);
				 }
			 };
	}
	
	public static PhotoCache getInstance()
	{
		if (instance == null)
		{
			instance = new PhotoCache();
		}
		return instance;
	}
	
	/**
	 * For example, id 5 gives "5;" followed by the JSON text LookupKeyJson produces for the set.
	 */
	public static String makeKey(long localId,Set<String> lookupKey)
	{
		String key = localId+";"+LookupKeyJson.toJson(lookupKey);
		return key;
	}
	
	public Bitmap getBitmap(Contact contact)
	{
		Bitmap bitmap = null;
		if (contact!=null)
		{
			String key = PhotoCache.makeKey(contact.getLocalId(),contact.getLookupKeys());
			bitmap = get(key);
		}
		return bitmap;
	}
	
	public void remove(String key)
	{
		if (get(key)!=null)
		{
			cache.remove(key);
		}
	}
	
	public void put(String key,Bitmap bitmap)
	{
		// Null bitmaps are never stored, and an existing key isn't overwritten; the get call also
		// marks that entry as recently used.
		if (bitmap != null) if (get(key)==null)
			{
				cache.put(key, bitmap);
			}
	}
	
	public Bitmap get(String key)
	{
		return cache.get(key);
	}
}
