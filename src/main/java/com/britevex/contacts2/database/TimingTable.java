/*
 * Records named durations in a "timing" table with columns _id, dateAndTimeInMS, name and
 * durationInMS. insertEvent writes one row, getTimings reads every row for a label in time order,
 * and deleteTiming drops rows older than a given date. addTiming and addStopwatchTiming first
 * check the capture-timing preference, then write through the shared LocalDatabase handle.
 * LocalDatabase calls clearTimings on every open, which makes sure the table exists.
 */
package com.britevex.contacts2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.data.model.EventEntry;
import com.britevex.contacts2.preferences.CaptureTimingPrefs;
import com.britevex.util.Logger;
import com.britevex.util.Stopwatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimingTable {

    /**
     * Returns an empty list for a null database, a null key or a null cursor, never null. Each
     * entry carries its row id, its time as a Calendar, the key, and the duration.
     */
    public static List<EventEntry> getTimings(SQLiteDatabase db,String key) {
    	List<EventEntry> result = new ArrayList<EventEntry>();
    	if ((db == null) || (key==null))
            return result;
    	
    	// The reads below use positions 0, 1 and 2, so the order of this projection must match
    	// them.
    	final String[] projection = new String[]{"_id", "dateAndTimeInMS", "durationInMS"};
    	final String where = CursorColumns.whereIdEquals("name");
    	
    	// Sorting by dateAndTimeInMS without a direction gives ascending order, oldest first.
    	Cursor cursor = db.query(
                "timing",
                projection,
                where,
                new String[]{key},
                null,
                null,
                "dateAndTimeInMS"
        );
    	
    	if (cursor==null)
            return result;
    	
    	try {
    		// Sized from the row count so adding entries does not have to regrow the list.
    		result = new ArrayList<EventEntry>(cursor.getCount());
    		while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
    			long dateInMs = cursor.getLong(1);
    			long durationInMs = cursor.getLong(2);
    			
    			Calendar date = Calendar.getInstance();
    			date.setTimeInMillis(dateInMs);
    			result.add(new EventEntry(id,date,key,durationInMs));
    		}
    	}
    	finally {
    		cursor.close();
    	}
    	return result;
    }
    
    /**
     * Does nothing unless timing capture is enabled. Otherwise it writes one row stamped with the
     * current time.
     */
    public static void addTiming(Context context,int durationInMs, String eventLabel) {
        if (!CaptureTimingPrefs.isCaptureTimingEnabled(context)) return;

        // A new LocalDatabase still hands back the one shared handle, opening it on first use.
        LocalDatabase localDatabase = new LocalDatabase();
        SQLiteDatabase db = localDatabase.getDatabase(context);

        try {
            insertEvent(
                    db,
                    EventEntry.create(Calendar.getInstance(), eventLabel, durationInMs));
        }
        finally {
            // close() leaves the shared database open, so the handle stays usable by later
            // callers.
            localDatabase.close();
        }
    }

    public static void addStopwatchTiming(Context context,Stopwatch stopWatch,String eventLabel) {
        if (!CaptureTimingPrefs.isCaptureTimingEnabled(context)) return;

        // Elapsed time is read before the database is fetched, so opening the database is not
        // counted in the stored duration.
        final long durationInMs = stopWatch.elapsedMillis();

        LocalDatabase localDatabase = new LocalDatabase();
        SQLiteDatabase db = localDatabase.getDatabase(context);

        try {
            insertEvent(
                    db,
                    EventEntry.create(Calendar.getInstance(), eventLabel, durationInMs));
        }
        finally {
            localDatabase.close();
        }
    }

    /**
     * Only runs CREATE TABLE IF NOT EXISTS, so rows already stored are kept.
     */
    public static void clearTimings(SQLiteDatabase db) {
        createTimingTable(db,"timing");
    }

    /**
     * Removes timing rows whose dateAndTimeInMS is earlier than the given date's time in
     * milliseconds. Null input does nothing.
     */
    public static void deleteTiming(SQLiteDatabase db,Calendar date) {
    	if ((db == null) || (date==null))
            return;
    	db.delete("timing",
    			  CursorColumns.whereIdLessThan("dateAndTimeInMS"),
                  new String[]{Long.toString(date.getTimeInMillis())});
    }
    
    /**
     * Returns false when DatabaseHelper reports the new row id as invalid. The entry's row id is
     * set only after a successful insert.
     */
    public static boolean insertEvent(SQLiteDatabase database,EventEntry eventEntry) {
        ContentValues values = new ContentValues();
        values.put("dateAndTimeInMS", eventEntry.getDate().getTimeInMillis());
        values.put("name",eventEntry.getLabel());
        values.put("durationInMS", eventEntry.getContactId());
        long rowId = DatabaseHelper.insertRow(database, "timing", values);
        if (DatabaseHelper.isInvalidId(rowId)) return false;
        eventEntry.setRowId(rowId);
        return true;
    }

    /**
     * The IF NOT EXISTS clause makes repeated calls harmless. A SQLiteException is logged and not
     * rethrown, so callers carry on even if the table is missing.
     */
    private static void createTimingTable(SQLiteDatabase db, String tableName) {
        if (db == null) return;

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName;
        CREATE_TABLE = CREATE_TABLE + " (_id integer primary key autoincrement, ";
        CREATE_TABLE = CREATE_TABLE + CursorColumns.integerColumnSql("dateAndTimeInMS", false);
        CREATE_TABLE = CREATE_TABLE + CursorColumns.textColumnSql("name", false);
        CREATE_TABLE = CREATE_TABLE + CursorColumns.integerColumnSql("durationInMS", true);

        try {
            db.execSQL(CREATE_TABLE);
        } catch (SQLiteException e) {
            Logger.logException(LocalDatabase.class.getName(), e);
        }
    }

}
