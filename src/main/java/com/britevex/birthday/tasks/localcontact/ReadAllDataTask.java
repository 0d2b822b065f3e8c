/*
 * Runs ContactJoinQuery's contact-with-data query off the UI thread on the first given database
 * and delivers the cursor.
 */
package com.britevex.birthday.tasks.localcontact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.database.ContactJoinQuery;
import com.britevex.async.tasks.SwitchableAsyncTask;

public class ReadAllDataTask extends SwitchableAsyncTask<SQLiteDatabase, Integer, Cursor> {

    @Override
    protected Cursor doInBackground(SQLiteDatabase... database) {
        // No database passed yields a null cursor result.
        if (database.length == 0)
            return null;

        Cursor cursor;
        cursor = ContactJoinQuery.queryContactsWithData(database[0]);

        return cursor;
    }
}
