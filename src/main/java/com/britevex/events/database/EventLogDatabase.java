/*
 * SQLite helper for the file "EventLog.db", which has a single table, eventlog. The framework
 * calls onCreate when the file is new and onUpgrade when the stored version is below 2. Every
 * other method opens the database lazily through getWritableDatabase or getReadableDatabase.
 * Inserts are built by EventValues, reads turn each row into an EventEntry, and deleteOldEvents
 * trims rows by age.
 */
package com.britevex.events.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britevex.date.DateClock;
import com.britevex.events.EventEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventLogDatabase extends SQLiteOpenHelper
{
    public EventLogDatabase(Context context)
    {
        super(context, "EventLog.db", null,  2);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns increasing ids, which
        // readEvents uses as a tie breaker. Because target_datetime has TEXT affinity, the long
        // target time is stored as text, and cursor.getLong in readEvents converts it back to a
        // number.
        db.execSQL("CREATE TABLE IF NOT EXISTS eventlog (" +
                "_id INTEGER PRIMARY KEY, "+
                "datetime INTEGER, "+
                "duration INTEGER, "+
                "type TEXT, "+
                "target_datetime TEXT, "+
                "description TEXT "+
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Recreate the table, discarding all stored events
        db.execSQL("DROP TABLE IF EXISTS eventlog");
        // Reusing onCreate gives the upgrade path the same schema as a fresh install.
        onCreate(db);
    }

    public boolean insertNow(String type, String description) {
        // Stamps the event with DateClock's current time and stores target time and duration as 0.
        return insertEvent(DateClock.getCalendar().getTimeInMillis(), type, 0, description, 0);
    }

    public boolean insertEvent(long datetime, String type, long targetDatetime, String description, long duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db == null) return false;

        long result = db.insert("eventlog",null, EventValues.toContentValues(datetime, type, targetDatetime, description, duration));
        // insert returns the new row id, or -1 on failure, so any nonnegative result counts as
        // success.
        return result >= 0;
    }

    public Calendar deleteOldEvents() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db==null) return null;

        // The cutoff is midnight at the start of the day seven days back. For example, run on a
        // Friday afternoon, it lands at 00:00 on the previous Friday, and every row stamped at or
        // before that instant is deleted.
        Calendar boundaryCalendar = DateClock.getCalendar();
        boundaryCalendar.add(Calendar.DAY_OF_MONTH,-7);
        boundaryCalendar.set(Calendar.HOUR_OF_DAY,0);
        boundaryCalendar.set(Calendar.MINUTE,0);
        boundaryCalendar.set(Calendar.SECOND,0);
        boundaryCalendar.set(Calendar.MILLISECOND,0);
        long boundary=boundaryCalendar.getTimeInMillis();

        String whereClause="datetime<=?";
        String[] whereArgs=new String[] { Long.toString(boundary)};

        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached; if the delete throws, the transaction rolls back.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM eventlog WHERE "+whereClause,whereArgs);
            db.setTransactionSuccessful();

        }
        finally {
            db.endTransaction();
        }
        // Returns the cutoff that was applied, or null earlier when no writable database was
        // available.
        return boundaryCalendar;
    }

    public List<EventEntry> readEvents() {
        List<EventEntry> events = new ArrayList<EventEntry>();

        SQLiteDatabase db = this.getReadableDatabase();
        if (db==null) return events;

        // With no selection every row is read. Rows with the same datetime are ordered by _id
        // descending, so the later insert comes first.
        Cursor cursor= db.query("eventlog",
                null, null, null, null, null,
                "datetime DESC, _id DESC");
        if (cursor==null) return events;

        // Get column indexes
        int colUUID = cursor.getColumnIndexOrThrow("_id");
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, before any
        // row is read.
        int colDatetime = cursor.getColumnIndexOrThrow("datetime");
        int colDuration = cursor.getColumnIndexOrThrow("duration");
        int colDescription = cursor.getColumnIndexOrThrow("description");
        int colType = cursor.getColumnIndexOrThrow("type");
        int colTargetDatetime = cursor.getColumnIndexOrThrow("target_datetime");

        // Retrieve records
        try {
            while(cursor.moveToNext()) {
                long id= cursor.getLong(colUUID);
                String type = cursor.getString(colType);
                String description = cursor.getString(colDescription);
                long datetime = cursor.getLong(colDatetime);
                long targetDatetime = cursor.getLong(colTargetDatetime);
                long duration = cursor.getLong(colDuration);

                events.add(new EventEntry(id,datetime,type,targetDatetime,description,duration));
            }
        }
        finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return events;
    }


    public void deleteDatabase(Context context) {
        // Deletes the file by its fixed name through the context.
        context.deleteDatabase("EventLog.db");
    }
}
