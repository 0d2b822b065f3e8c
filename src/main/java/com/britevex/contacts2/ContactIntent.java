/*
 * Carries a summary of a contact between activities as Intent extras. putContactWithEvent writes
 * the extras under fixed keys; fromIntent reads them back and requires the "contactPhotoSource"
 * extra, which the writer always sets, as the sign of such an intent. fromContact builds an
 * instance by writing into a blank Intent and reading it back, so both routes share one
 * conversion. Lookup keys travel as a JSON string and are decoded only when getLookupKeySet is
 * called.
 */
package com.britevex.contacts2;

import android.content.Context;
import android.content.Intent;

import com.britevex.contacts2.data.StorageLocation;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.source.EventInfo;

import java.util.Set;

/**
 * This class is a collection of basic information about a contact. This information is typically passed
 * around from activity to activity e.g. by using it in intents.
 * 
 */
public class ContactIntent
{
	protected String displayName = "";
	protected String nextEvent = "";
	protected String nextEventType = "";
	/**
	 * null when the intent had no raw ids extra or the contact had no raw ids.
	 */
	protected long[] rawContactIds = null;
	protected long localContactId = -1;
	protected String lookupKeys = null;
	protected String profilePicture = null;
	protected long contactPictureId = -1;
	protected StorageLocation photoSource = StorageLocation.LOCAL;

	/**
	 * Used only by fromIntent, which then fills each field from extras.
	 */
	private ContactIntent()
	{	
	}
	
	public ContactIntent(long localContactId, Set<String> lookupKeys, String displayName, String nextEvent, String nextEventType, 
			long contactPictureId, String profilePicture, StorageLocation photoSource)
	{
		this.contactPictureId = contactPictureId;
		this.localContactId = localContactId;
		this.displayName = displayName;
		this.profilePicture = profilePicture;
		this.lookupKeys = LookupKeyJson.toJson(lookupKeys);
		this.nextEvent = nextEvent;
		this.nextEventType = nextEventType;
		this.photoSource = photoSource;
	}
	
	public static ContactIntent fromIntent(Intent intent)
	{
		ContactIntent result = null;
		
		// Returns null for a null intent or one without the photo source extra.
		if ((intent != null)&&(intent.hasExtra("contactPhotoSource")))
		{
			result = new ContactIntent();
			result.displayName = intent.getStringExtra("displayName");
			// Only the display name is defaulted to ""; nextEvent and nextEventType can still be
			// null when their extras are missing.
			if (result.displayName == null) result.displayName = "";
			
			result.localContactId = intent.getLongExtra("localContactId",-1);
			result.lookupKeys = intent.getStringExtra("lookupKeys");
			result.profilePicture = intent.getStringExtra("profilePicture");
			result.contactPictureId = intent.getLongExtra("contactPictureId",-1);
			// valueOf needs the exact constant name; a string matching no constant throws
			// IllegalArgumentException.
			result.photoSource = StorageLocation.valueOf(intent.getStringExtra("contactPhotoSource"));
			result.nextEvent = intent.getStringExtra("nextEvent");
			result.nextEventType = intent.getStringExtra("nextEventType");
			
			if (intent.hasExtra("rawContactIds"))
			{
				result.rawContactIds = intent.getLongArrayExtra("rawContactIds");
			}
			else
			{
				result.rawContactIds = null;
			}
		}
		
		return result;
	}
	
	public static ContactIntent fromContact(Contact contact, Context context, EventInfo info)
	{
		// Returns null when contact or context is null, since putContactWithEvent then writes
		// nothing and fromIntent finds no photo source extra.
		Intent dummyIntent = new Intent();
		
		putContact(dummyIntent,contact,context,info);
		
		return fromIntent(dummyIntent);
	}

	public static void putContact(Intent intent, Contact contact, Context context, EventInfo info)
	{
		putContactWithEvent(intent,contact,context,null,info);
	}
	
	public static void putContactWithEvent(Intent intent, Contact contact, Context context, EventItem event, EventInfo info)
	{
		// Returns without writing when intent, contact or context is null; event and info may be
		// null.
		if ((intent == null)||(contact == null)||(context == null)) return;

		// The contact's sort name is used as the display name.
		String displayName = contact.getId();
		long localContactId = contact.getLocalId();
		String lookupKeys = LookupKeyJson.toJson(contact.getLookupKeys());
		StorageLocation photoSource = contact.getSource();
		
		String nextEvent = "";
		String nextEventType = "";
		
		if ((event == null)&&contact.hasEvents())
		{
			// Without an explicit event, the contact's earliest key event is used.
			event = contact.getFirstEvent();
		}
		// Without EventInfo both event strings stay "".
		if ((event != null)&&(info != null))
		{
			nextEvent = info.getHumandReadableDate(event);
			nextEventType = info.getEventType(event);
		}

		PhotoItem primaryPhoto = contact.getPrimaryPhoto();
		String profilePicture = (primaryPhoto == null)?null:primaryPhoto.getPath();
		// The picture id is the contact's Android id, -1 when unset.
		long contactPictureId = contact.getAndroidId();

		// May be null; the extra is written either way.
		long[] rawContactIds = contact.getAllRawIds();
		
		intent.putExtra("displayName", displayName);
		intent.putExtra("nextEvent", nextEvent);
		intent.putExtra("nextEventType", nextEventType);
		intent.putExtra("rawContactIds", rawContactIds);
		
		intent.putExtra("localContactId", localContactId);
		intent.putExtra("lookupKeys", lookupKeys);
		intent.putExtra("profilePicture", profilePicture);
		intent.putExtra("contactPictureId", contactPictureId);
		intent.putExtra("contactPhotoSource", photoSource.toString());
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public long getLocalContactId()
	{
		return localContactId;
	}
	
	public Set<String> getLookupKeySet()
	{
		return LookupKeyJson.fromJson(lookupKeys);
	}

	public String getProfilePicture()
	{
		return profilePicture;
	}
	
	public long getContactPictureId()
	{
		return contactPictureId;
	}
	
	public StorageLocation getPhotoSource()
	{
		return photoSource;
	}
	
	public String getNextEvent()
	{
		return nextEvent;
	}

	public CharSequence getNextEventType()
	{
		return nextEventType;
	}
}
