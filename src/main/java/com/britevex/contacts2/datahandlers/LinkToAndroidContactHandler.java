/*
 * Stores the link between a local merged contact and Android contacts. toContentValues writes the
 * Android id as the foreign key, a fixed mimetype, and the display name, lookup keys as JSON,
 * merge state, source and photo-from-source flag into the LinkDataTable columns DATA1 to DATA5.
 * fromCursor rebuilds a MergedContact from those columns and accepts either a JSON list or a
 * single bare lookup key in DATA1. readColumnIndices must run on a cursor before fromCursor.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.contacts2.database.LinkDataTable;

import java.util.HashSet;
import java.util.Set;

public class LinkToAndroidContactHandler extends DataHandlerBase {
    private int dataIdColumn, contactIdColumn;
    private int androidIdColumn;
    private int accountColumn;
    private int flagColumn;
    private int linkTypeColumn;
    private int statusColumn;

    public LinkToAndroidContactHandler() {
        super(DataType.LINK_TO_ANDROID_CONTACT);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while null returns null.
        MergedContact item = (MergedContact) data;

        if (item == null) return null;

        ContentValues values = new ContentValues();
        // Besides the fields, these values carry the owning Android id and the row's mimetype.
        values.put("contact_id_foreign_key", item.getAndroidId());
        values.put("mimetype", "com.britevex.friend.LinkToAndroidContact");
        values.put(LinkDataTable.DATA2_COLUMN, item.getDisplayName());
        // Lookup keys are JSON-encoded so a set of any size fits one column; fromCursor decodes
        // them.
        values.put(LinkDataTable.DATA1_COLUMN, LookupKeyJson.toJson(item.getLookupKeys()));
        values.put(LinkDataTable.DATA3_COLUMN, item.getMergeState().toString());
        values.put(LinkDataTable.DATA4_COLUMN, item.getSource2().toString());
        values.put(LinkDataTable.DATA5_COLUMN, Boolean.toString(item.isPhotoFromSource()));

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        // Positions by column, matching what toContentValues writes: androidIdColumn is DATA1
        // (lookup-key JSON), accountColumn DATA2 (display name), flagColumn DATA5 (photo flag),
        // linkTypeColumn DATA3 (merge state) and statusColumn DATA4 (source).
        androidIdColumn = cursor.getColumnIndexOrThrow(LinkDataTable.DATA1_COLUMN);
        accountColumn = cursor.getColumnIndexOrThrow(LinkDataTable.DATA2_COLUMN);
        flagColumn = cursor.getColumnIndexOrThrow(LinkDataTable.DATA5_COLUMN);
        linkTypeColumn = cursor.getColumnIndexOrThrow(LinkDataTable.DATA3_COLUMN);
        statusColumn = cursor.getColumnIndexOrThrow(LinkDataTable.DATA4_COLUMN);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(LinkDataTable.DATA1_COLUMN);
        columnSet.add(LinkDataTable.DATA2_COLUMN);
        columnSet.add(LinkDataTable.DATA5_COLUMN);
        columnSet.add(LinkDataTable.DATA3_COLUMN);
        columnSet.add(LinkDataTable.DATA4_COLUMN);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long androidId = cursor.getLong(contactIdColumn);

        // A JSON list contains '[', otherwise the value is a single lookup key
        Set<String> lookupKeys;
        String json = cursor.getString(androidIdColumn);
        // For example, "abc" gives {"abc"}, null gives an empty set, and any text containing '['
        // goes to LookupKeyJson.
        if ((json==null) || (!json.contains("["))) {
            lookupKeys = new HashSet<String>();
            if (json!=null) lookupKeys.add(json);
        }
        else {
            lookupKeys = LookupKeyJson.fromJson(json);
        }

        String displayName = cursor.getString(accountColumn);
        // Boolean.valueOf is true only for "true" in any case, so null or any other text reads as
        // false.
        boolean photoFromSource = Boolean.valueOf(cursor.getString(flagColumn));
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // a null column, for both the merge state and the source.
        MergedContact.MergeState mergeState = MergedContact.MergeState.valueOf(cursor.getString(linkTypeColumn));
        MergedContact.ContactSource source = MergedContact.ContactSource.valueOf(cursor.getString(statusColumn));

        MergedContact returnValue = new MergedContact(dataId,androidId,lookupKeys,displayName,mergeState,source);
        // The photo flag is not a constructor argument, so it is set afterwards.
        returnValue.setPhotoFromSource(photoFromSource);

        return returnValue;
    }
}
