/*
 * Maps a note between NoteData and a single text column, the one named by
 * DataIdColumn.dataIdColumn. It also reads the data_id and contact_id_foreign_key columns that
 * every handler here reads. readColumnIndices must be called on a cursor before fromCursor reads
 * rows from it.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.database.DataIdColumn;

import java.util.Set;

public class NoteHandler extends DataHandlerBase {
    private int dataIdColumn, contactIdColumn;
    private int noteColumn;

    public NoteHandler() {
        super(DataType.NOTE);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while null returns null.
        NoteData note = (NoteData) data;
        if (note == null) return null;

        ContentValues values = new ContentValues();
        // The note text goes into the column named by DataIdColumn.dataIdColumn, and fromCursor
        // reads it back from that same column.
        values.put(DataIdColumn.dataIdColumn, note.getText());

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        noteColumn = cursor.getColumnIndexOrThrow(DataIdColumn.dataIdColumn);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(DataIdColumn.dataIdColumn);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long androidId = cursor.getLong(contactIdColumn);
        String noteText = cursor.getString(noteColumn);

        NoteData noteData = new NoteData(dataId,androidId,noteText);

        return noteData;
    }
}
