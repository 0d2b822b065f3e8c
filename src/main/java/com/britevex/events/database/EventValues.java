/*
 * Maps the fields of an event to ContentValues keyed by the eventlog column names, so
 * EventLogDatabase.insertEvent can pass the result straight to SQLiteDatabase.insert. The keys
 * must match the columns created in EventLogDatabase.onCreate.
 */
package com.britevex.events.database;

import android.content.ContentValues;

/**
 * Builds the content values of an event log entry.
 */
public class EventValues {
    public static ContentValues toContentValues(long datetime, String type, long targetDatetime, String description, long duration) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("datetime", datetime);
        contentValues.put("duration", duration);
        contentValues.put("type", type);
        contentValues.put("target_datetime", targetDatetime);
        contentValues.put("description", description);

        return contentValues;
    }
}
