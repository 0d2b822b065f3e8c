/*
 * Maps a nickname entry between NicknameData and three generic columns named by
 * NotificationColumns: the name in firstColumn, the name type in secondColumn and the label in
 * thirdColumn. addProjectionColumns lists the columns a query must select, and readColumnIndices
 * resolves them on a cursor. fromCursor then reads the current row with those positions, so it
 * must come after readColumnIndices.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.NicknameData;
import com.britevex.contacts2.database.NotificationColumns;

import java.util.Set;

public class NicknameHandler extends DataHandlerBase {
    private int dataIdColumn, contactIdColumn;
    private int nicknameColumn;
    private int typeColumn;
    private int labelColumn;

    public NicknameHandler() {
        super(DataType.NICKNAME);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while a null item returns
        // null.
        NicknameData item = (NicknameData) data;
        if (item == null) return null;

        ContentValues values = new ContentValues();

        values.put(NotificationColumns.firstColumn, item.getName());
        values.put(NotificationColumns.secondColumn, item.getNameType());
        values.put(NotificationColumns.thirdColumn, item.getLabel());

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor was built without
        // these columns.
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        nicknameColumn = cursor.getColumnIndexOrThrow(NotificationColumns.firstColumn);
        typeColumn = cursor.getColumnIndexOrThrow(NotificationColumns.secondColumn);
        labelColumn = cursor.getColumnIndexOrThrow(NotificationColumns.thirdColumn);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(NotificationColumns.firstColumn);
        columnSet.add(NotificationColumns.secondColumn);
        columnSet.add(NotificationColumns.thirdColumn);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long androidId = cursor.getLong(contactIdColumn);
        String name = cursor.getString(nicknameColumn);
        // The type is read as an int and passed to NicknameData as the name type.
        int type= cursor.getInt(typeColumn);
        String label = cursor.getString(labelColumn);

        NicknameData nicknameData = new NicknameData(dataId,androidId,name,type,label);
        return nicknameData;
    }
}
