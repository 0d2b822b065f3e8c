/*
 * Converts note rows, whose single text column is Note.NOTE, between cursor rows and NoteData and
 * writes NoteData into ContentValues or an operation builder. Empty text counts as no note on the
 * builder path and on the read path.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Note;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.NoteData;
import com.britevex.util.StringUtils;

import java.util.Set;

/**
 * Handles notes for both, reading and writing
 *
 */
public class NoteMapper extends AbstractDataMapping
{
    // Reading:
    private int data1Index;

    public NoteMapper()
    {
        super(DataType.NOTE);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        NoteData note = (NoteData) contact;

        ContentValues noteRow = new ContentValues();
        // Text is written as given, including an empty string; only applyToBuilder skips empty
        // text.
        noteRow.put(Note.NOTE, note.getText());

        return noteRow;
    }


    @Override
    public void readColumnIndices(Cursor cursor) {
        readColumns(cursor);
        data1Index = cursor.getColumnIndexOrThrow(Note.NOTE);
    }


    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);

        projection.add(Note.NOTE);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        if (contact==null) return false;
        NoteData note = (NoteData) contact;

        String payload = note.getText();
        payload = StringUtils.nullIfEmpty(payload);
        if (payload!=null)
            builder.withValue(Note.NOTE, payload);

        // True only if the builder received a value; for text "" nullIfEmpty gives null, nothing
        // is set and false is returned.
        return (payload!=null);
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        CursorDataRow cursorDataRow = CursorDataRow.fromCursor(cur,getAccountInfo());
        String payload = cur.getString(data1Index);
        // A null or empty note yields null instead of a NoteData, so callers of fromCursor must
        // expect null.
        if ((payload!=null) && (!payload.isEmpty())) {
            NoteData note = new NoteData(payload,cursorDataRow);
            return note;
        } else
            return null;
    }
}
