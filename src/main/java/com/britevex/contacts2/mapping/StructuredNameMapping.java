/*
 * Maps structured-name rows to StructuredNameData, and back to ContentValues or builder
 * operations. The checkAccount flag gates the shared account columns in addProjectionColumns,
 * readColumnIndices and fromCursor, and all three must agree. readColumnIndices caches the nine
 * name column indexes that fromCursor uses on every row. It must therefore run first, on a cursor
 * built from this projection.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation.Builder;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.StructuredNameData;

import java.util.Set;

public class StructuredNameMapping extends AbstractDataMapping {

	private int prefixColumn;
	private int displayNameColumn;
	private int suffixColumn;
	private int middleNameColumn;
	private int givenNameColumn;
	private int familyNameColumn;
	private int phoneticGivenColumn;
	private int phoneticMiddleColumn;
	private int phoneticFamilyColumn;

	/**
	 * Always true in this class. It adds the account columns to the projection, binds them, and
	 * lets the row's account type make fromCursor return null.
	 */
	private boolean checkAccount = true;
	
	public StructuredNameMapping() {
		super(DataType.STRUCTURED_NAME);
	}

	@Override
	public ContentValues toContentValues(ContactItem item) {
		StructuredNameData name = (StructuredNameData) item;
		ContentValues values = new ContentValues();
		values.put(StructuredName.DISPLAY_NAME, name.getDisplayName());
		values.put(StructuredName.FAMILY_NAME, name.getFamilyName());
		values.put(StructuredName.GIVEN_NAME, name.getGivenName());
		values.put(StructuredName.MIDDLE_NAME, name.getMiddleName());
		values.put(StructuredName.PHONETIC_FAMILY_NAME, name.getPhoneticFamilyName());
		values.put(StructuredName.PHONETIC_GIVEN_NAME, name.getPhoneticGivenName());
		values.put(StructuredName.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddleName());
		values.put(StructuredName.PREFIX, name.getPrefix());
		values.put(StructuredName.SUFFIX, name.getSuffix());
		return values;
	}

    @Override
    public void readColumnIndices(Cursor cursor) {
        // Must match addProjectionColumns, or the account columns will be missing from the cursor and the
        // read will throw.
        if (checkAccount)
            readColumns(cursor);
        
		// getColumnIndexOrThrow fails here at once if the projection was not built through
		// addProjectionColumns, rather than failing later on a row read.
		givenNameColumn = cursor.getColumnIndexOrThrow(StructuredName.GIVEN_NAME);
		familyNameColumn = cursor.getColumnIndexOrThrow(StructuredName.FAMILY_NAME);
		middleNameColumn = cursor.getColumnIndexOrThrow(StructuredName.MIDDLE_NAME);
		prefixColumn = cursor.getColumnIndexOrThrow(StructuredName.PREFIX);
		phoneticGivenColumn = cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_GIVEN_NAME);
		phoneticMiddleColumn = cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_MIDDLE_NAME);
		phoneticFamilyColumn = cursor.getColumnIndexOrThrow(StructuredName.PHONETIC_FAMILY_NAME);
		suffixColumn = cursor.getColumnIndexOrThrow(StructuredName.SUFFIX);
		displayNameColumn = cursor.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME);
	}

    @Override
    public void addProjectionColumns(Set<String> projection) {
    	// Kept in step with readColumnIndices so the projected and read columns agree.
    	if (checkAccount)
    		addColumns(projection);
    	
        projection.add(StructuredName.GIVEN_NAME);
        projection.add(StructuredName.FAMILY_NAME);
        projection.add(StructuredName.MIDDLE_NAME);
        projection.add(StructuredName.PREFIX);
        projection.add(StructuredName.PHONETIC_GIVEN_NAME);
        projection.add(StructuredName.PHONETIC_MIDDLE_NAME);
        projection.add(StructuredName.PHONETIC_FAMILY_NAME);
        projection.add(StructuredName.SUFFIX);
        projection.add(StructuredName.DISPLAY_NAME);
    }
	
	@Override
	public boolean applyToBuilder(ContactItem contactItem, Builder builder) {
        // A null item gives false, so the calling build method returns null.
        if (contactItem == null)
            return false;
		
        StructuredNameData name = (StructuredNameData) contactItem;

        // Each field is written only when present. An update leaves absent fields unchanged, and
        // an insert stores nothing for them.
        DataMapping.putValueIfPresent(builder, StructuredName.DISPLAY_NAME, name.getDisplayName());
        DataMapping.putValueIfPresent(builder, StructuredName.FAMILY_NAME, name.getFamilyName());
        DataMapping.putValueIfPresent(builder, StructuredName.GIVEN_NAME, name.getGivenName());
        DataMapping.putValueIfPresent(builder, StructuredName.MIDDLE_NAME, name.getMiddleName());
        DataMapping.putValueIfPresent(builder, StructuredName.PHONETIC_FAMILY_NAME, name.getPhoneticFamilyName());
        DataMapping.putValueIfPresent(builder, StructuredName.PHONETIC_GIVEN_NAME, name.getPhoneticGivenName());
        DataMapping.putValueIfPresent(builder, StructuredName.PHONETIC_MIDDLE_NAME, name.getPhoneticMiddleName());
        DataMapping.putValueIfPresent(builder, StructuredName.PREFIX, name.getPrefix());
        DataMapping.putValueIfPresent(builder, StructuredName.SUFFIX, name.getSuffix());
        
        return true;
	}

	@Override
	public ContactItem fromCursor(Cursor cursor) {
		
		// Stays null when checkAccount is off and is then passed to the data object as it is.
		CursorDataRow commonFields = null;
        
        if (checkAccount) {
	        commonFields = CursorDataRow.fromCursor(cursor, getAccountInfo());
	        
	        // Names from WhatsApp accounts are skipped
	        if ("com.whatsapp".equals(commonFields.getAccountType()))
	        	return null;
        }
		
        // These indexes come from readColumnIndices. Reading before it runs would use the field
        // default of 0.
        String givenName = cursor.getString(givenNameColumn);
        String familyName = cursor.getString(familyNameColumn);
        String middleName = cursor.getString(middleNameColumn);
        String prefix = cursor.getString(prefixColumn);
        String phoneticGivenName = cursor.getString(phoneticGivenColumn);
        String phoneticMiddleName = cursor.getString(phoneticMiddleColumn);
        String phoneticFamilyName = cursor.getString(phoneticFamilyColumn);
        String suffix = cursor.getString(suffixColumn);
        String displayName = cursor.getString(displayNameColumn);
		
        // The constructor's ninth argument is passed null; the prefix is set afterwards through
        // setNamePrefix.
        StructuredNameData data = new StructuredNameData(displayName, familyName,
                givenName, middleName, suffix, phoneticGivenName, phoneticMiddleName,
                phoneticFamilyName, null, commonFields);
        data.setNamePrefix(prefix);
		
		return data;
	}
}
