/*
 * Holds one postal address of a contact as a data row of the structured-postal kind, read from a
 * Cursor and written back as ContentValues. The constructor passes the postal content item type to
 * CommonData. fromCursor and toContentValues each run the superclass step first and then handle
 * the ten address columns. clone copies these ten fields itself and hands the inherited state to
 * copyDataTo.
 */
package com.britevex.birthday.domain.contacts.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Ein Block von Daten über eine _Adresse_ eines Kontakts.
 */
public class StructuredPostal extends CommonData {
	/**
	 * Nine string parts and one int type; type stays 0 until fromCursor or setType sets it.
	 */
	protected String  city;
	protected String  country;
	protected String  formattedAddress;
	protected String  label;
	protected String  neighborhood;
	protected String  pobox;
	protected String  postcode;
	protected String  region;
	protected String  street;
	protected int type;
	
	public StructuredPostal() {
		// The content item type given to the superclass marks these rows as postal-address data
		// rows.
		super(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
	}
	
	@Override
	public StructuredPostal clone() {
		// The copy is made field by field; the shared String references are harmless because
		// strings are immutable, and the int type is copied by value.
		StructuredPostal item = new StructuredPostal();
		item.city = city;
		item.country = country;
		item.formattedAddress = formattedAddress;
		item.label = label;
		item.neighborhood = neighborhood;
		item.pobox = pobox;
		item.postcode = postcode;
		item.region = region;
		item.street = street;
		item.type = type;
		
		// Inherited fields are copied by copyDataTo after the address fields are set.
		copyDataTo(item);
		return item;
	}
	
	@Override
	public void fromCursor(Cursor cursor) {
		// The common columns are loaded first, and the address reads that follow only add to them.
		super.fromCursor(cursor);

		// The columns are read in the same order toContentValues writes them. These getString
		// calls pass no extra argument, unlike the reads in StructuredName.
		formattedAddress = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS); 
		// The address type is read as an int, so it fits the int field and the Integer that
		// toContentValues writes.
		type = getInt(cursor,ContactsContract.CommonDataKinds.StructuredPostal.TYPE); 
		label = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.LABEL); 
		street = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.STREET); 
		pobox = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.POBOX); 
		neighborhood = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
		city = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.CITY);
		region = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.REGION); 
		postcode = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE); 
		country = getString(cursor,ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY); 
	}
	
	public String getCity() { return city; }
	public String getCountry() { return country; }
	public String getFormattedAddress() { return formattedAddress; }
	public String getLabel() { return label; }
	public String getNeighborhood() { return neighborhood; }
	public String getPobox() { return pobox; }
	public String getPostcode() { return postcode; }
	public String getRegion() { return region; }
	public String getStreet() { return street; }
	public int getType()  { return type; }

	public void setCity(String value) { city = value; }
	public void setCountry(String value) { country = value; }
	public void setFormattedAddress(String value) { formattedAddress = value; }
	public void setLabel(String value) { label = value; }
	public void setNeighborhood(String value) { neighborhood = value; }
	public void setPobox(String value) { pobox = value; }
	public void setPostcode(String value) { postcode = value; }
	public void setRegion(String value) { region = value; }
	public void setStreet(String value) { street = value; }
	/**
	 * No range check is done; any int is stored and later written as the TYPE column.
	 */
	public void setType(int value)  { type = value; }

	@Override
	public ContentValues toContentValues() {
		// Builds on the superclass values, so one ContentValues carries both the common columns
		// and the address.
		ContentValues values = super.toContentValues();
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,formattedAddress); 
		// type is always written, even when it was never set, in which case the column gets 0.
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,type); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL,label); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,street); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX,pobox); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,neighborhood);
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,city);
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,region); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,postcode); 
		values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,country); 
		
		return values;
	}

}
