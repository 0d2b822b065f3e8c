/*
 * Static helpers that query the platform ContactsContract provider through the context's
 * ContentResolver. They collect every contact lookup key, check the account type of the data rows
 * behind a contact, raw contact or data row, open the whole data table sorted by display name, and
 * read the DATA6 value of one data row. A null cursor from the resolver gives an empty set or
 * false. Each helper except getDataCursor closes its cursor after reading it, while the caller
 * owns the cursor getDataCursor returns.
 */
package com.britevex.contacts2.provider2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.HashSet;
import java.util.Set;

public class CalendarSync {
	
	public static Set<String> getLookupKeys(Context context)
	{
		ContentResolver cr = context.getContentResolver();
		Set<String> calendarLookupKeys = new HashSet<String>();

		String selection = null;
		String[] selectionArgs = null;
		
		Cursor cursor = null;

		String[] PROJECTION = new String[] {
		        ContactsContract.Contacts.LOOKUP_KEY,
		};
		
		// A null selection returns every aggregate contact. Duplicate lookup keys collapse in the
		// set.
		cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
		
		if (cursor != null)
		{
			try 
			{
			
				while (cursor.moveToNext()) 
				{
					calendarLookupKeys.add(cursor.getString(0));
				}
			}
			finally 
			{
				cursor.close();
			}
		}
		return calendarLookupKeys;
	}
	
	public static boolean isSimContact(long id, Context context)
	{
		//Does the contact come from a Sim Card?
		String selection = Data.CONTACT_ID + "=?";
		// Here id is an aggregate contact id, matched against each of its data rows.
		String[] selectionArgs = new String[] { Long.toString(id) };
		
		String [] PROJECTION = new String [] {RawContacts.ACCOUNT_TYPE};
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
		
		boolean result = false;
		if (cursor==null)
		{
			result =  false;
		}
		else
		{
			try
			{
				while (cursor.moveToNext()) 
				{
					String account_type = cursor.getString(0);
					if (account_type!=null)
					{
						// The OR keeps any earlier match, e.g. rows "com.google" then
						// "x.contacts.sim" give true. Every row is scanned.
						result |= account_type.endsWith("contacts.sim");
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}
	
	public static Cursor getDataCursor(Context context)
	{
		ContentResolver cr = context.getContentResolver();
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;

		// A null projection returns all columns, sorted by display name. The caller must close the
		// cursor.
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, Data.DISPLAY_NAME);
		return cursor;		
	}
	
	public static boolean isMotorolaRawContact(long id, Context context)
	{
		ContentResolver cr = context.getContentResolver();
		
		// Here id is a raw contact id, unlike the contact id in isSimContact and the data row _ID
		// in isMotorolaContact.
		String selection = Data.RAW_CONTACT_ID + "=?";
		String[] selectionArgs = new String[] { Long.toString(id) };
		
		String [] PROJECTION = new String [] {RawContacts.ACCOUNT_TYPE,Data.RAW_CONTACT_ID};
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
		
		boolean result = false;
		if (cursor==null)
		{
			result =  false;
		}
		else
		{
			try
			{
				while (cursor.moveToNext()) 
				{
					String account_type = cursor.getString(0);
					if (account_type!=null)
					{
						// This is a substring match, so "com.motorola" anywhere in the account
						// type counts.
						result |= account_type.contains("com.motorola");
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		
		return result;
	}
	
	public static boolean isMotorolaContact(long id, Context context)
	{
		ContentResolver cr = context.getContentResolver();
		
		// Matching on the data row _ID selects at most one row.
		String selection = Data._ID + "=?";
		String[] selectionArgs = new String[] { Long.toString(id) };
		
		String [] PROJECTION = new String [] {RawContacts.ACCOUNT_TYPE};
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
		
		boolean result = false;
		if (cursor!=null)
		{
			while (cursor.moveToNext()) 
			{
				String account_type = cursor.getString(0);
				if (account_type!=null)
				{
					result |= account_type.contains("com.motorola");
				}
			}		
			cursor.close();
		}
		
		return result;
	}

	public static boolean hasData6Flag(long calendarId, Context context)
	{
		// An id of -1 returns false without querying.
		if (calendarId==(-1L)) {return false;}
		ContentResolver cr = context.getContentResolver();
		boolean showCalendarEvent=false;
		
		String selection = Data._ID + "=?";
		String[] selectionArgs = new String[] { Long.toString(calendarId) };
		
		String [] PROJECTION = new String [] { Data.DATA6 };
		String sort = Data.DATA6;
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs, sort);

		if (cursor==null)
		{
			showCalendarEvent = false;
		}
		else
		{

			try
			{
				// Only the first row is read; no row gives false.
				if (cursor.moveToNext())
				{
					int data6 = cursor.getInt(cursor.getColumnIndex(Data.DATA6));
					// Only the value 1 returns true; every other value gives false.
					if (data6==1)
					{
						showCalendarEvent = true;
					}
					else
					{
						showCalendarEvent = false;
					};
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return showCalendarEvent;
	}

}
