/*
 * Manages link rows, which live in the shared data table with mimetype
 * com.britevex.friend.LinkToAndroidContact. Rows are built from a MergedContact by
 * ContactDataReader, and deleteLinkFor removes only links whose data3 column holds the NOT_MERGED
 * state. relinkAllContacts combines these steps: it clears every link, then inserts one for each
 * id in the contact table. The caller supplies and closes the database.
 */
package com.britevex.contacts2.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.contacts2.provider.ContactDataReader;
import com.britevex.util.Logger;

import java.util.List;

public class LinkDataTable {
    // Detail event/data related columns
    public static final String DATA1_COLUMN = DataTable.DATA_COLUMNS[0];
    public static final String DATA2_COLUMN = DataTable.DATA_COLUMNS[1];
    public static final String DATA3_COLUMN = DataTable.DATA_COLUMNS[2];
    public static final String DATA4_COLUMN = DataTable.DATA_COLUMNS[3];
    public static final String DATA5_COLUMN = DataTable.DATA_COLUMNS[4];


    /**
     * Returns the new data_id and stores it on the merged contact as its local id. Returns -1 when
     * database is null or the insert throws, and in that case the contact is left unchanged.
     */
    public static long insertLink(SQLiteDatabase database, MergedContact mergedContact) {
        int DATABASE_ERROR = -1;
        long dbRowId = DATABASE_ERROR;

        if (database != null) {
            // Create a new row of values to insert.
            ContentValues newLinkValues = new ContactDataReader(ContactSource.LOCAL).toContentValues(mergedContact);
            try {
                dbRowId = database.insertOrThrow("datatable", null, newLinkValues);
                mergedContact.setLocalId(dbRowId);
            } catch (SQLException e) {
                Logger.logException(DataTableTag.class,e);
            }
        }
        return dbRowId;
    }

    /**
     * Removes every link row for every contact, while other data rows stay. Failures are logged.
     */
    public static void deleteAllLinks(SQLiteDatabase db) {
        if (db==null) return;

        String where = CursorColumns.whereIdEquals("mimetype");
        String[] whereArgs = {"com.britevex.friend.LinkToAndroidContact"};

        try {
            db.delete("datatable",where,whereArgs);
        } catch (SQLException e) {
            Logger.logException(DataTableTag.class,e);
        }
    }

    /**
     * All three conditions must hold: for contact 7 the arguments are "7", the link mimetype and
     * the text of MergeState.NOT_MERGED. Returns true when at least one row was deleted.
     */
    public static boolean deleteLinkFor(SQLiteDatabase db, long contactId) {
        boolean result = false;
        if (db != null) {
            String where = CursorColumns.whereIdEquals("contact_id_foreign_key")+" AND "+CursorColumns.whereIdEquals("mimetype") + " AND "+CursorColumns.whereIdEquals(LinkDataTable.DATA3_COLUMN);
            String args[] = {Long.toString(contactId), "com.britevex.friend.LinkToAndroidContact", MergedContact.MergeState.NOT_MERGED.toString()};
            int affectedRows = db.delete("datatable", where, args);
            result = affectedRows != 0;
        }
        return result;
    }

    /** Rebuild links between all contacts, clearing existing links first. */
    public static void relinkAllContacts(SQLiteDatabase db) {
        if (db==null) return;

        // Clearing first means that after a run where every insert succeeds, each contact id has
        // exactly one link row.
        deleteAllLinks(db);
        List<Long> contactIds = ContactTable.getContactIds(db);

        // One MergedContact is reused for every insert; only its Android id is set here.
        // insertLink overwrites its local id on each success, so after the loop it holds the last
        // row id.
        MergedContact mergedContact = new MergedContact();

        // Process all contact ids
        for (Long contactId : contactIds) {
            mergedContact.setAndroidId(contactId);
            insertLink(db, mergedContact);
        }
    }
}
