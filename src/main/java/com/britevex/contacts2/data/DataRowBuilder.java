/*
 * Contract for moving one kind of contact data between provider cursor rows and write requests:
 * column positions, projection columns, values or operations, and items rebuilt from a row.
 */
package com.britevex.contacts2.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.Set;

public interface DataRowBuilder
{
    public void readColumnIndices(Cursor c);

    public void addProjectionColumns(Set<String> fields);

    public ContentValues toContentValues(ContactItem contact);

    public ContentProviderOperation buildOperation(ContactItem contact, int referenceId);

    public ContactItem fromCursor(Cursor c);
}
