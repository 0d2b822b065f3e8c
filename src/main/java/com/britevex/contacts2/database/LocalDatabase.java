/*
 * Opens the app's private SQLite database once and hands the same handle to every caller. The
 * first getDatabase call opens the file, makes sure the contact, data and timing tables exist, and
 * records the database versions in preferences. It also stores how long this took when timing
 * capture is on. Later calls return the cached handle until an open attempt succeeds.
 */
package com.britevex.contacts2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts2.data.model.EventEntry;
import com.britevex.contacts2.preferences.BirthdayDbVersionPrefs;
import com.britevex.contacts2.preferences.CaptureTimingPrefs;
import com.britevex.contacts2.preferences.DatabaseCreatedPrefs;
import com.britevex.util.Logger;
import com.britevex.util.Stopwatch;

import java.util.Calendar;

public class LocalDatabase {
	
	/**
	 * Handle shared by all instances; it is set only through the synchronized getSharedDatabase,
	 * so two threads cannot both open the file.
	 */
	protected static SQLiteDatabase sharedDatabase = null;
	protected SQLiteDatabase database = null;
	
	ContactTable contactTable = new ContactTable();
	DataTable notificationTable = new DataTable();
	
	/**
	 * The application context is used so the cached handle is not tied to the caller's context. If
	 * openDatabase returns null after a failure, sharedDatabase stays null and the next call tries
	 * again.
	 */
	private static synchronized SQLiteDatabase getSharedDatabase(Context context) {
		SQLiteDatabase result = null;
		if (context == null) return null;
		
		if (sharedDatabase!=null) result = sharedDatabase;
		else {
			Context applicationContext = context.getApplicationContext();
			LocalDatabase db = new LocalDatabase();
			result = db.openDatabase(applicationContext);
			sharedDatabase = result;
		}
		return result;
	}
	
	private SQLiteDatabase openDatabase(Context context) {
		// On the fresh instance made by getSharedDatabase this field is still null, so nothing is
		// closed there.
		if (database!=null) database.close();
		database = null;
		
		try {
			Stopwatch openDatabase = new Stopwatch();

			// If openOrCreateDatabase throws, database stays null and null is returned. If a later
			// table step throws, the opened handle is still returned.
			createTables(context);

            final long duration = openDatabase.elapsedMillis();
            // The timing row goes into the database just opened, so the open time is recorded in
            // the same file it measures.
            if (CaptureTimingPrefs.isCaptureTimingEnabled(context))
            	TimingTable.insertEvent(database,EventEntry.create(Calendar.getInstance(),"OpenLocalContactDatabase",duration));
        }
        catch(SQLiteException e)
        {
            Logger.logException(LocalDatabase.class.getName(), e);
            Logger.logError(LocalDatabase.class.getName(), "Problems opening or creating the database...");
        }
		return database;
	}
	
    private void createTables(Context context) {
    	// Every open runs the table setup; the create calls are expected to leave existing tables
    	// in place.
    	database = context.openOrCreateDatabase("com.britevex.facebook", Context.MODE_PRIVATE, null);
    	
    	contactTable.createContactTable(database);
    	notificationTable.createDataTable(database);
    	TimingTable.clearTimings(database);
    	// Both preferences are written as 3 on every open, not only when the file is first
    	// created.
    	BirthdayDbVersionPrefs.setBirthdayDbVersion(context, 3);
		DatabaseCreatedPrefs.setDatabaseCreated(context, 3);
    }

	// The shared database is kept open
	public void close() {
	}

	/**
	 * The instance's own database field plays no part here; each instance returns the same shared
	 * handle.
	 */
	public SQLiteDatabase getDatabase(Context context) {
		return getSharedDatabase(context);
	}
}
