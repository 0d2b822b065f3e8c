package com.britevex.birthday.domain.contacts.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.calendar.CalendarTypeMapper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Methoden, die eine Datenbank abfragen.
 */
public class Query {
	/**
	 * Every query goes through this resolver; it must not be null when a query method is called.
	 */
	ContentResolver cr = null;
	
	public Query(ContentResolver cr) { 
		this.cr = cr; 
	}
	
	/**
	 * Liest alle Kontakt-IDs aus der Datenbank. Die Anzahl entspricht der Anzahl der Kontakte.
	 */
	public HashSet<String> getAllContactIds() {
	   HashSet<String> ids = new HashSet<String>();
	   String[] projection = new String[] {
			   ContactsContract.Contacts._ID
	   };
	   
	   // The projection has a single column, so index 0 is the contact id.
	   Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);

	   // query may return null; the method then returns an empty set.
	   if (cursor != null) {
		   try {
			   while (cursor.moveToNext()) {
				   // A HashSet drops duplicates, so the size equals the number of distinct
				   // contacts returned.
				   ids.add(cursor.getString(0));
			   }
		   } finally {
			   cursor.close();
		   }
	   }
	   
	   return ids;
	}	
	
	/** Holt alle Kontakte aus der Datenbank.
	 * @return Liste aller Kontakte als Cursor.
	 */
	public Cursor getAllContacts() {
		Cursor result = null;
		
		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME,
							    ContactsContract.Contacts.LOOKUP_KEY,
						        ContactsContract.Contacts.IN_VISIBLE_GROUP,
						        ContactsContract.Contacts.PHOTO_ID,
						        ContactsContract.Contacts._ID
							  };
	    // The caller owns the returned cursor and must close it; it may be null. Rows are sorted
	    // by display name.
	    result = this.cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME);
	    return result;
	}

	/** Holt alle Ereignisse aller Kontakte aus der Datenbank.
	 * @return Liste aller Ereignisse als Cursor.
	 */
	public Cursor getAllEvents() {
		return getAllEvents(null);
	}
	
	/** Holt alle Ereignisse für einen bestimmten Kontakt aus der Datenbank.
	 * @param contact_id Der Kontakt, dessen Ereignisse gelesen werden sollen. Wenn <code>null</code> dann sollen alle Ereignisse gelesen werden.
	 * @return Liste der Ereignisse als Cursor; <code>null</code> bei leerer Kontakt-ID.
	 */
	public Cursor getAllEvents(String contact_id) {
		Cursor result = null;
		
		// null means all events; "" returns null without a query; any other value restricts the
		// query to that contact.
		if ((contact_id == null) || (!contact_id.equals(""))) {
			// DATA2 and DATA3 appear twice in the projection, so reading them by index rather than
			// name depends on this exact order.
			String[] projection = {	ContactsContract.Data._ID,
								    ContactsContract.Contacts.LOOKUP_KEY,                        
								    ContactsContract.Data.MIMETYPE,
								    ContactsContract.Data.CONTACT_ID,
								    ContactsContract.Data.RAW_CONTACT_ID,
								    ContactsContract.Data.DISPLAY_NAME,       
								    ContactsContract.Data.DATA3,
								    ContactsContract.Data.DATA2,
								    ContactsContract.Data.DATA5,
								    ContactsContract.Data.DATA1,
								    ContactsContract.Data.DATA2,
								    ContactsContract.Data.DATA3,
								    CalendarTypeMapper.dataKey,
								    ContactsContract.Contacts.IN_VISIBLE_GROUP,
								    ContactsContract.Contacts.PHOTO_ID};
			String selection="";
			String[] selectionArgs = null;
			
			if (contact_id != null) {
				// The MIME type is written into the SQL as a literal, while the contact id is
				// passed as a bound argument.
				selection = ContactsContract.CommonDataKinds.Event.MIMETYPE + "= '"  + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.CommonDataKinds.Event.CONTACT_ID + "= ?";
				selectionArgs = new String[] { contact_id };
			} else {
				// ALLE EREIGNISSE
				selection = ContactsContract.CommonDataKinds.Event.MIMETYPE + "= '"  + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "'";          
			}
			// The caller owns the returned cursor and must close it.
			result =  this.cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, ContactsContract.Contacts.DISPLAY_NAME);
		}
		
		return result;
	}
	
	/** Liest alle raw_contact_ids eines Kontaktes aus der Datenbank.
	 * @param contact_id Der Kontakt, dessen raw_contact_ids gelesen werden sollen.
	 * @return Liste aller raw_contact_ids.
	 */
	public ArrayList<Long> getRawIdFromID(String contact_id) {
		ArrayList<Long> ids = new ArrayList<Long>();
		
		// A null id returns an empty list without querying.
		if (contact_id != null) {
			String[] projection = {ContactsContract.Data._ID,
								   ContactsContract.Data.CONTACT_ID,
								   ContactsContract.Data.RAW_CONTACT_ID};
			// Only structured-name rows are selected, so a raw contact without a name row yields
			// no id here.
			String selection = ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "= '"  + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + "= ?";
		    Cursor cursor = this.cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, new String[] { contact_id }, ContactsContract.Contacts.DISPLAY_NAME); 
		    
		    if (cursor != null) {
		    	int rawIdCol=cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
		    	try {
		    		while (cursor.moveToNext()) {
		    			ids.add(cursor.getLong(rawIdCol));
		    		}
		    	} finally {
		    		cursor.close();
		    	}
		    }
		}
		
		return ids;
	}

}
