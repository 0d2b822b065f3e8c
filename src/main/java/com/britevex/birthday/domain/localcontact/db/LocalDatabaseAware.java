/*
 * Contract for items that insert themselves under a contact id, remove their data and map to
 * ContentValues.
 */
package com.britevex.birthday.domain.localcontact.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface LocalDatabaseAware
{
    void add(SQLiteDatabase db, long contactId);
    void removeData(Context context);
    ContentValues toContentValues();
}
