/*
 * Deletes the data-table row whose data_id equals the event's local id; a null event gives false.
 */
package com.britevex.contacts2.database;

import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.data.EventItem;

public class DataDeleter {
    public static boolean deleteDataFor(SQLiteDatabase db, EventItem event) {
        if (event == null) return false;
        return DataTable.deleteDataById(db, event.getLocalId());
    }
}
