/*
 * Converts StructuredNameData to ContentValues over the first to ninth ContactColumns and rebuilds
 * it from local table rows. addProjectionColumns supplies the columns, readColumnIndices caches
 * their positions once per cursor, and fromCursor reads each row through those positions. Each
 * name field uses the same column on write and on read. Changing one field's column therefore
 * means changing toContentValues, readColumnIndices, addProjectionColumns and fromCursor together.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.database.ContactColumns;
import com.britevex.util.StringUtils;

import java.util.Set;

public class StructuredNameHandler extends DataHandlerBase {
    /**
     * Column positions filled by readColumnIndices and read by fromCursor on every row;
     * displayNameIndex points at ninthContactColumn.
     */
    private int dataIdIndex;
    private int contactIdIndex;
    private int givenNameIndex;
    private int familyNameIndex;
    private int middleNameIndex;
    private int prefixIndex;
    private int suffixIndex;
    private int phoneticGivenIndex;
    private int phoneticMiddleIndex;
    private int phoneticFamilyIndex;
    private int displayNameIndex;

    public StructuredNameHandler() {
        super(DataType.STRUCTURED_NAME);
    }

    @Override
    public ContentValues toContentValues(ContactItem item) {
        // There is no null check here, unlike the photo and postal handlers: a null item throws
        // NullPointerException at the first getter, and an item that is not StructuredNameData
        // fails the cast.
        StructuredNameData dataItem = (StructuredNameData) item;

        // Only the nine name fields are written; data_id and contact_id_foreign_key, which
        // fromCursor reads, are not set here.
        ContentValues itemValues = new ContentValues();

        itemValues.put(ContactColumns.firstContactColumn,dataItem.getGivenName());
        itemValues.put(ContactColumns.secondContactColumn,dataItem.getFamilyName());
        itemValues.put(ContactColumns.thirdContactColumn,dataItem.getMiddleName());
        itemValues.put(ContactColumns.fourthContactColumn,dataItem.getPrefix());
        itemValues.put(ContactColumns.fifthContactColumn,dataItem.getSuffix());
        itemValues.put(ContactColumns.sixthContactColumn,dataItem.getPhoneticGivenName());
        itemValues.put(ContactColumns.seventhContactColumn,dataItem.getPhoneticMiddleName());
        itemValues.put(ContactColumns.eighthContactColumn,dataItem.getPhoneticFamilyName());
        // ninthContactColumn carries the phonetic suffix, which fromCursor reads back through
        // displayNameIndex.
        itemValues.put(ContactColumns.ninthContactColumn,dataItem.getPhoneticSuffix());

        return itemValues;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // Throws IllegalArgumentException if any of these eleven columns is missing; building the
        // query projection with addProjectionColumns prevents that.
        dataIdIndex = cursor.getColumnIndexOrThrow("data_id");
        contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
        givenNameIndex = cursor.getColumnIndexOrThrow(ContactColumns.firstContactColumn);
        familyNameIndex = cursor.getColumnIndexOrThrow(ContactColumns.secondContactColumn);
        middleNameIndex = cursor.getColumnIndexOrThrow(ContactColumns.thirdContactColumn);
        prefixIndex = cursor.getColumnIndexOrThrow(ContactColumns.fourthContactColumn);
        suffixIndex = cursor.getColumnIndexOrThrow(ContactColumns.fifthContactColumn);
        phoneticGivenIndex = cursor.getColumnIndexOrThrow(ContactColumns.sixthContactColumn);
        phoneticMiddleIndex = cursor.getColumnIndexOrThrow(ContactColumns.seventhContactColumn);
        phoneticFamilyIndex = cursor.getColumnIndexOrThrow(ContactColumns.eighthContactColumn);
        displayNameIndex = cursor.getColumnIndexOrThrow(ContactColumns.ninthContactColumn);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        // Must list every column that readColumnIndices looks up, or getColumnIndexOrThrow throws.
        projection.add("data_id");
        projection.add("contact_id_foreign_key");
        projection.add(ContactColumns.firstContactColumn);
        projection.add(ContactColumns.secondContactColumn);
        projection.add(ContactColumns.thirdContactColumn);
        projection.add(ContactColumns.fourthContactColumn);
        projection.add(ContactColumns.fifthContactColumn);
        projection.add(ContactColumns.sixthContactColumn);
        projection.add(ContactColumns.seventhContactColumn);
        projection.add(ContactColumns.eighthContactColumn);
        projection.add(ContactColumns.ninthContactColumn);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        // Each text value goes through StringUtils.emptyIfNull before reaching the item, unlike
        // the postal handler, which passes cursor values on as they are.
        long id = cursor.getLong(dataIdIndex);
        long contactId = cursor.getLong(contactIdIndex);
        // displayName receives firstContactColumn, the column written from getGivenName, and fills
        // the constructor slot after contactId.
        String displayName = StringUtils.emptyIfNull(cursor.getString(givenNameIndex));
        String familyName = StringUtils.emptyIfNull(cursor.getString(familyNameIndex));
        String middleName = StringUtils.emptyIfNull(cursor.getString(middleNameIndex));
        String namePrefix = StringUtils.emptyIfNull(cursor.getString(prefixIndex));
        String nameSuffix = StringUtils.emptyIfNull(cursor.getString(suffixIndex));
        String phoneticGivenName = StringUtils.emptyIfNull(cursor.getString(phoneticGivenIndex));
        String phoneticMiddleName = StringUtils.emptyIfNull(cursor.getString(phoneticMiddleIndex));
        String phoneticFamilyName = StringUtils.emptyIfNull(cursor.getString(phoneticFamilyIndex));
        String phoneticNameSuffix = StringUtils.emptyIfNull(cursor.getString(displayNameIndex));

        // This mapping has no photo URI column, so every item built here has a null photo URI and
        // the LOCAL source.
        String photoUri = null;

        ContactItem result = new StructuredNameData(id,contactId,displayName,familyName,middleName,namePrefix,nameSuffix,phoneticGivenName,phoneticMiddleName,phoneticFamilyName,phoneticNameSuffix,photoUri, ContactSource.LOCAL);
        return result;
    }

}
