/*
 * Maps an email entry between EmailItem and the generic data columns: the address in DATA1, the
 * email type in DATA2 and the label in DATA3. addProjectionColumns names the columns a query must
 * select, and readColumnIndices resolves their positions on a cursor. fromCursor then reads the
 * current row with those positions, so it has to follow readColumnIndices on the same cursor
 * layout.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.database.DataColumns;

import java.util.Set;

public class EmailHandler  extends DataHandlerBase {
    /**
     * Column positions set by readColumnIndices; they stay zero until it runs.
     */
    private int dataIdColumn, contactIdColumn;
    private int valueColumn;
    private int typeColumn;
    private int labelColumn;

    public EmailHandler() {
        super(DataType.EMAIL);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while a null item passes the
        // cast and returns null.
        EmailItem item = (EmailItem) data;
        if (item == null) return null;

        ContentValues values = new ContentValues();

        values.put(DataColumns.DATA1_COLUMN, item.getAddress());
        values.put(DataColumns.DATA2_COLUMN, item.getEmailType());
        values.put(DataColumns.DATA3_COLUMN, item.getLabel());

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, for
        // example if the query did not include the names from addProjectionColumns.
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        valueColumn = cursor.getColumnIndexOrThrow(DataColumns.DATA1_COLUMN);
        typeColumn = cursor.getColumnIndexOrThrow(DataColumns.DATA2_COLUMN);
        labelColumn = cursor.getColumnIndexOrThrow(DataColumns.DATA3_COLUMN);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(DataColumns.DATA1_COLUMN);
        columnSet.add(DataColumns.DATA2_COLUMN);
        columnSet.add(DataColumns.DATA3_COLUMN);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long androidId = cursor.getLong(contactIdColumn);
        String value = cursor.getString(valueColumn);
        int type= cursor.getInt(typeColumn);
        String label = cursor.getString(labelColumn);

        EmailItem returnValue = new EmailItem(dataId,androidId,value,type,label);
        return returnValue;
    }
}
