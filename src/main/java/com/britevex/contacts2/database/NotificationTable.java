/*
 * Stores notification records as rows of the shared "datatable" table and keeps them in step with
 * the system NotificationManager. getNextId picks a notification id, and insertNotification writes
 * the row and puts the new row id back on the object as its data id. Lookups load every
 * notification row through getAllNotifications and then filter in memory. A notification is
 * removed in one of two ways: deleteNotification and cancelNotifications delete the row, while
 * removeNotifications and markRemoved keep the row but mark it dismissed.
 */
package com.britevex.contacts2.database;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.cursor.SetUtil;
import com.britevex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Notification rows live in "datatable" under mimetype com.britevex.NotificationData; data5
 * holds the notification id and data4 the dismissed flag as "true"/"false".
 */
public class NotificationTable {
    /**
     * Picks an id below the lowest one in use if possible, otherwise one above the highest.
     * Examples: no rows gives 1; ids {3,5} give 2; ids {1,4} give 5; ids {0} give 2, because
     * highest starts at 1.
     */
    public static int getNextId(SQLiteDatabase db) {
        if (db == null) throw new RuntimeException("Database shall not be null");

        // Only rows under the notification mimetype are scanned; the mimetype value comes in
        // through the selection argument.
        final String where = CursorColumns.whereIdEquals("mimetype");
        Cursor cursor = db.query(
                "datatable",
                new String[]{"data5"},
                where,
                new String[]{"com.britevex.NotificationData"},
                null,
                null,
                null
        );

        if (cursor==null) throw new RuntimeException("Cursor shall not be null");

        int lowest = Integer.MAX_VALUE;
        int highest = 1;

        try {
            // Returning inside the try still closes the cursor through the finally block.
            if (cursor.getCount()==0) return 1;

            int columnIndex = cursor.getColumnIndex("data5");
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(columnIndex);
                if (id<lowest) lowest = id;
                if (id>highest) highest = id;
            }
        }
        finally {
            cursor.close();
        }

        int newId = 0;

        // Going below lowest first reuses low ids freed by deleted rows before the ids grow past
        // highest.
        if (lowest>1) newId = lowest-1;
        else {
            newId = highest + 1;
        }

        return newId;
    }

    /**
     * Stores the row id as the notification's data id, which updateNotification and
     * deleteNotification later match on; a failed insert stores -1.
     */
    public static long insertNotification(SQLiteDatabase database, NotificationData notificationData) {
        ContentValues values =  notificationData.toContentValues();

        final long rowId = database.insert(
                "datatable",   // Tablename
                null,
                values
        );
        notificationData.setDataId(rowId);
        return rowId;
    }

    /**
     * Returns the first notification whose lookup-keys JSON string is exactly equal and whose
     * contact id matches, or null. lookupKeysJson must be non-null, since equals is called on it.
     */
    public static NotificationData findNotification(SQLiteDatabase database, String lookupKeysJson, long androidId) {
        NotificationData result = null;

        if (database==null) return null;

        for (NotificationData notification: getAllNotifications(database)) {
            boolean identicalLookupKeys = lookupKeysJson.equals(notification.getLookupKeysJson());
            boolean identicalAndroidId = androidId==notification.getContactId();
            if (identicalLookupKeys && identicalAndroidId) {
                result = notification;
                break;
            }
        }

        return result;
    }

    /**
     * A notification matches when its lookup-key set shares at least one key with the given set,
     * or when both contact ids are equal and neither is -1. A contactIdToCheck of -1 means no
     * contact id is given.
     */
    public static List<NotificationData> getNotifications(SQLiteDatabase database,long contactIdToCheck,String lookupKeysJson) {
        List<NotificationData> subset = new ArrayList<NotificationData>();

        // Null or empty input is turned into empty JSON so that fromJson gets parsable text; with
        // no keys, only the contact id can match.
        if (lookupKeysJson==null || lookupKeysJson.isEmpty()) lookupKeysJson = LookupKeyJson.emptyJson();
        final boolean androidIdEmpty = (contactIdToCheck==-1);
        Set lookupKeysToCheck = LookupKeyJson.fromJson(lookupKeysJson);

        for(NotificationData notification: getAllNotifications(database)) {
            Set lookupKeysToTest = LookupKeyJson.fromJson(notification.getLookupKeysJson());
            long androidIdToTest = notification.getContactId();

            boolean lookupKeysIntersect = SetUtil.containsAny(lookupKeysToTest, lookupKeysToCheck);
            boolean identicalAndroidIds = contactIdToCheck==androidIdToTest;

            // Without this, a query for -1 would match every stored notification that also has no
            // contact id, e.g. -1 == -1.
            if (androidIdEmpty || androidIdToTest==-1) identicalAndroidIds = false;

            if (lookupKeysIntersect || identicalAndroidIds)
                subset.add(notification);

        }
        return subset;
    }

    /**
     * Deletes and cancels every notification for which isOutsideRange(timeInMillis) holds; the id is
     * read before the row is deleted.
     */
    public static void cancelNotifications(Context context,SQLiteDatabase database,long timeInMillis) {
        if (context == null || database == null) return;

        // Deletion still goes ahead when the service is unavailable; only the system cancel is
        // skipped.
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        List<NotificationData> items = getAllNotifications(database);
        for (NotificationData item: items) {
            if (item.isOutsideRange(timeInMillis)) {
                int id = item.getNotificationId();
                deleteNotification(context,database,item);
                if (mNotifyMgr!=null) mNotifyMgr.cancel(id);
            }
        }
    }

	/**
	 * Cancels each notification not yet dismissed, marks its row dismissed, and sets the flag on
	 * the object, so dismissed items are skipped if they are passed again. The toast is shown even
	 * when nothing changed. No toast appears when NotificationManager is unavailable.
	 */
	public static void removeNotifications(Context context, SQLiteDatabase database, List<NotificationData> notifications) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		if (mNotifyMgr == null)
			return;
		
		for (NotificationData data: notifications) {
			if (!data.isDismissed()) {
				final int id = data.getNotificationId(); 
				mNotifyMgr.cancel(id);
				// The row is found by notification id (data5), not by data id.
				markRemoved(database,id);
				data.setDismissed(true);
			}
		}
		Toast.makeText(context, context.getString(R.string.notification_overview_notifications_removed), Toast.LENGTH_SHORT).show();
	}

    /**
     * Cancels the shown notification through the NotificationData itself before deleting its row
     * by data_id. Returns whether any row went.
     */
    public static boolean deleteNotification(Context context,SQLiteDatabase database, NotificationData toBeRemoved) {
        toBeRemoved.cancelNotification(context);
        int rowsDeleted = database.delete("datatable", CursorColumns.whereIdEquals("data_id"), new String[]{String.valueOf(toBeRemoved.getDataId())});
        return rowsDeleted != 0;
    }

	/**
	 * Sets data4 to "true" on the notification row whose data5 holds this id. Returns false for a
	 * null database or for id -1, which stands for no notification, and true when a row was
	 * updated.
	 */
	public static boolean markRemoved(SQLiteDatabase database,int notificationId) {
		if (database==null || notificationId==-1)
			return false;
		
		String where = CursorColumns.whereIdEquals("mimetype") + " AND " + CursorColumns.whereIdEquals("data5");
		
		ContentValues values = new ContentValues();
		values.put("data4", String.valueOf(Boolean.TRUE));
		
		final int affected = database.update(
				"datatable",
                values,
				where,
				new String[]{"com.britevex.NotificationData",String.valueOf(notificationId)});

		// Notification ids are expected to be unique, so two matching rows count as an error, not
		// a result. The update has already been applied when this throws.
		if (affected>1) {
			throw new RuntimeException("More than one row was affected when updating the removal status for notifications"); 
		}
		return affected>0;
	}

    /**
     * Builds one NotificationData from each row under the notification mimetype. No ORDER BY is
     * given, so the order is whatever SQLite returns. The list is empty when nothing matches or
     * the cursor is null.
     */
    public static List<NotificationData> getAllNotifications(SQLiteDatabase database) {
        List<NotificationData> data = new ArrayList<NotificationData>();

        final String where = CursorColumns.whereIdEquals("mimetype");
        Cursor cursor = database.query(
                "datatable",
                null,   //no projection, I want everything
                where,
                new String[]{"com.britevex.NotificationData"},
                null,
                null,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                NotificationData item = new NotificationData(cursor);
                data.add(item);
            }
            cursor.close();
        }
        return data;
    }
	
	/**
	 * Same matching as getNotifications, keeping only entries whose isDismissed is false.
	 */
	public static List<NotificationData> getUnremovedNotifications(SQLiteDatabase database, long contactId, String lookupKeysJson) {
		List<NotificationData> result = getNotifications(database,contactId,lookupKeysJson);
		
		// An empty match list is returned as it is, without allocating a copy.
		if (result.size()==0) return result;
		
		List<NotificationData> unremoved = new ArrayList<NotificationData>();
		for (NotificationData notification: result)
			if (!notification.isDismissed())
				unremoved.add(notification);
		
		return unremoved;
	}

    /**
     * Overwrites the notification row with that data_id using the object's current values. Returns
     * false on null input or when no row matched, e.g. when the data id is still -1 from a failed
     * insert.
     */
    public static boolean updateNotification(SQLiteDatabase database, NotificationData notification) {
        if (database==null || notification == null)
            return false;

        String where = CursorColumns.whereIdEquals("mimetype") + " AND " + CursorColumns.whereIdEquals("data_id");

        final int affected = database.update(
                "datatable",
                notification.toContentValues(),
                where,
                new String[]{
                        "com.britevex.NotificationData",
                        String.valueOf(notification.getDataId())});

        return affected>0;
    }

    /**
     * Returns notification rows whose data4 equals the string "false". Rows where data4 is null or
     * holds any other text are left out.
     */
    public static List<NotificationData> getPendingNotifications(SQLiteDatabase database) {
        List<NotificationData> data = new ArrayList<NotificationData>();

        final String where = CursorColumns.whereIdEquals("mimetype")+" AND "+CursorColumns.whereIdEquals("data4");
        Cursor cursor = database.query(
                "datatable",
                null,   //no projection, I want everything
                where,
                new String[]{"com.britevex.NotificationData",String.valueOf(Boolean.FALSE)},
                null,
                null,
                null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                NotificationData item = new NotificationData(cursor);
                data.add(item);
            }
            cursor.close();
        }

        return data;
    }
}
