/*
 * Converts PhotoItem objects to ContentValues over DATA1 to DATA7 of a local table and rebuilds
 * them from cursor rows. Callers add the columns through addProjectionColumns and run the query.
 * They then call readColumnIndices once per cursor, and fromCursor once per row, which reads the
 * cached positions.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.model.PhotoItem;

import java.util.Set;

/**
 * Maps photo items to and from the generic DATA1 to DATA7 columns of a local table; addProjectionColumns,
 * readColumnIndices and fromCursor must all name the same columns.
 */
public class PhotoDataHandler extends DataHandlerBase {
    /**
     * Cursor column positions set by readColumnIndices; fromCursor reads them, so it may run only
     * after readColumnIndices has been called on a cursor with the same columns.
     */
    private int dataIdIndex;
    private int contactIdIndex;
    private int data7Index;
    private int data3Index;
    private int data2Index;
    private int data6Index;
    private int data1Index;
    private int data5Index;
    private int data4Index;

    public PhotoDataHandler() {
        super(DataType.PHOTO);
    }

    @Override
    public ContentValues toContentValues(ContactItem item) {
        // A null item yields null rather than ContentValues; any item that is not a PhotoItem
        // fails this cast with ClassCastException.
        PhotoItem dataItem = (PhotoItem) item;
        ContentValues itemValues = null;

        if (dataItem != null) {
            itemValues = new ContentValues();
            itemValues.put(Data.DATA2,dataItem.getPhotoId());
            itemValues.put(Data.DATA4,dataItem.getWidth());
            itemValues.put(Data.DATA3,dataItem.getHeight());
            itemValues.put(Data.DATA5,dataItem.getUri());
            // Primary is stored as the text true or false and read back with Boolean.parseBoolean,
            // which treats any other text, null included, as false.
            itemValues.put(Data.DATA1,Boolean.toString(dataItem.isPrimary()));
            // Photo source is stored by its enum constant name, so fromCursor can restore it with
            // valueOf.
            itemValues.put(Data.DATA6,dataItem.getPhotoSource().name());
            itemValues.put(Data.DATA7,dataItem.getPath());
        }

        return itemValues;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // data_id and contact_id_foreign_key are named by literal strings, not Data constants;
        // getColumnIndexOrThrow throws IllegalArgumentException if these or any DATA column is
        // missing from the cursor.
        dataIdIndex = cursor.getColumnIndexOrThrow("data_id");
        contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
        data7Index = cursor.getColumnIndexOrThrow(Data.DATA7);
        data3Index = cursor.getColumnIndexOrThrow(Data.DATA3);
        data2Index = cursor.getColumnIndexOrThrow(Data.DATA2);
        data6Index = cursor.getColumnIndexOrThrow(Data.DATA6);
        data1Index = cursor.getColumnIndexOrThrow(Data.DATA1);
        data5Index = cursor.getColumnIndexOrThrow(Data.DATA5);
        data4Index = cursor.getColumnIndexOrThrow(Data.DATA4);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        projection.add("data_id");
        projection.add("contact_id_foreign_key");
        projection.add(Data.DATA7);
        projection.add(Data.DATA3);
        projection.add(Data.DATA2);
        projection.add(Data.DATA6);
        projection.add(Data.DATA1);
        projection.add(Data.DATA5);
        projection.add(Data.DATA4);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(dataIdIndex);
        long contactId = cursor.getLong(contactIdIndex);
        String path = cursor.getString(data7Index);
        int height = cursor.getInt(data3Index);
        long photoId = cursor.getLong(data2Index);
        // valueOf throws IllegalArgumentException for a name that is not a PhotoSource constant,
        // so a row holding an unknown source makes fromCursor throw.
        PhotoItem.PhotoSource photoSource = PhotoItem.PhotoSource.valueOf(cursor.getString(data6Index));
        boolean isPrimary = Boolean.parseBoolean(cursor.getString(data1Index));
        String uri = cursor.getString(data5Index);
        int width = cursor.getInt(data4Index);

        ContactItem result = new PhotoItem(id,contactId,width,height,photoId,uri,photoSource,isPrimary,path);
        return result;
    }
}
