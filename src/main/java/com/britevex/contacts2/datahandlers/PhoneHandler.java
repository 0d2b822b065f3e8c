/*
 * Maps a phone number entry between PhoneData and three generic columns named by MimeColumns: the
 * number, the phone type and the label. addProjectionColumns lists the columns a query must
 * select, and readColumnIndices resolves them on a cursor. fromCursor then reads the current row
 * with those positions, so it must follow readColumnIndices.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.database.MimeColumns;

import java.util.Set;

public class PhoneHandler extends DataHandlerBase {
    private int dataIdColumn, contactIdColumn;
    private int numberColumn;
    private int typeColumn;
    private int labelColumn;

    public PhoneHandler() {
        super(DataType.PHONE);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while a null item returns
        // null.
        PhoneData item = (PhoneData) data;
        if (item == null) return null;

        ContentValues values = new ContentValues();

        values.put(MimeColumns.firstMimeColumn, item.getNumber());
        values.put(MimeColumns.secondMimeColumn, item.getPhoneType());
        values.put(MimeColumns.thirdMimeColumn, item.getLabel());

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // columns.
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        numberColumn = cursor.getColumnIndexOrThrow(MimeColumns.firstMimeColumn);
        typeColumn = cursor.getColumnIndexOrThrow(MimeColumns.secondMimeColumn);
        labelColumn = cursor.getColumnIndexOrThrow(MimeColumns.thirdMimeColumn);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(MimeColumns.firstMimeColumn);
        columnSet.add(MimeColumns.secondMimeColumn);
        columnSet.add(MimeColumns.thirdMimeColumn);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long androidId = cursor.getLong(contactIdColumn);
        String number = cursor.getString(numberColumn);
        // The type is read as an int and passed to PhoneData as the phone type.
        int type= cursor.getInt(typeColumn);
        String label = cursor.getString(labelColumn);

        PhoneData phoneData = new PhoneData(dataId,androidId,number,type,label);
        return phoneData;
    }
}
