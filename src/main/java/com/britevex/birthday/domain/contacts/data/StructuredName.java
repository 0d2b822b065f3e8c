/*
 * Holds the name parts of one contact data row of the structured-name kind, read from a Cursor and
 * written back as ContentValues. The constructor passes the structured-name content item type to
 * CommonData. Both fromCursor and toContentValues run the superclass step first and then handle
 * the nine name columns on top of it. clone copies the nine name fields itself and leaves the
 * inherited state to copyDataTo.
 */
package com.britevex.birthday.domain.contacts.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Ein Block von Daten über den _Namen_ eines Kontakts.
 */
public class StructuredName extends CommonData {
	/**
	 * fromCursor, clone and toContentValues each handle all nine of these fields, so a new name
	 * column must be added in all three places or it is lost in a read-copy-write cycle.
	 */
	protected String displayName;
	protected String familyName;
	protected String givenName;
	protected String middleName;
	protected String phoneticFamilyName;
	protected String phoneticGivenName;
	protected String phoneticMiddleName;
	protected String prefix;
	protected String suffix;
	
	public StructuredName() {
		// The content item type handed to the superclass marks these rows as structured-name data
		// rows.
		super(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
	}
	
	@Override
	public StructuredName clone() {
		// The copy is built field by field. Sharing the String references is enough because Java
		// strings are immutable.
		StructuredName item = new StructuredName();
		item.displayName = displayName;
		item.familyName = familyName;
		item.givenName = givenName;
		item.middleName = middleName;
		item.phoneticFamilyName = phoneticFamilyName;
		item.phoneticGivenName = phoneticGivenName;
		item.phoneticMiddleName = phoneticMiddleName;
		item.prefix = prefix;
		item.suffix = suffix;
		
		// Inherited fields are left to copyDataTo, which runs after the name fields have been set.
		copyDataTo(item);
		return item;
	}
	
	@Override
	public void fromCursor(Cursor cursor) {
		// The superclass reads its own columns first; the name reads below only add to what it
		// loaded.
		super.fromCursor(cursor);

		// Each name read passes "" as an extra getString argument, which the postal reads in
		// StructuredPostal do not.
		displayName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,""); 
		familyName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,""); 
		givenName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,""); 
		middleName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,""); 
		phoneticFamilyName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,""); 
		phoneticGivenName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,""); 
		phoneticMiddleName = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,""); 
		prefix = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.PREFIX,"");
		suffix = getString(cursor,ContactsContract.CommonDataKinds.StructuredName.SUFFIX,"");
	}
	
	public String getDisplayName() { return displayName; }
	public String getFamilyName() { return familyName; }
	public String getGivenName() { return givenName; }
	public String getMiddleName() { return middleName; }
	public String getPhoneticFamilyName() { return phoneticFamilyName; }
	public String getPhoneticGivenName() { return phoneticGivenName; }
	public String getPhoneticMiddleName() { return phoneticMiddleName; }
	public String getPrefix() { return prefix; }
	public String getSuffix() { return suffix; }

	/**
	 * The setters store the value as given, including null, and toContentValues later puts it
	 * unchanged.
	 */
	public void setDisplayName(String value) { displayName = value; }
	public void setFamilyName(String value) { familyName = value; }
	public void setGivenName(String value) { givenName = value; }
	public void setMiddleName(String value) { middleName = value; }
	public void setPhoneticFamilyName(String value) { phoneticFamilyName = value; }
	public void setPhoneticGivenName(String value) { phoneticGivenName = value; }
	public void setPhoneticMiddleName(String value) { phoneticMiddleName = value; }
	public void setPrefix(String value) { prefix = value; }
	public void setSuffix(String value) { suffix = value; }

	@Override
	public ContentValues toContentValues() {
		// Starts from the superclass values and adds all nine name columns, so the result holds
		// both the common columns and the name.
		ContentValues values = super.toContentValues();
		values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,displayName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,familyName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,givenName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,middleName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,phoneticFamilyName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,phoneticGivenName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,phoneticMiddleName); 
		values.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX,prefix);
		values.put(ContactsContract.CommonDataKinds.StructuredName.SUFFIX,suffix);
		
		return values;
	}

}
