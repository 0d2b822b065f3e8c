/*
 * Manages the generic data table "datatable". Each row holds a contact_id_foreign_key, a mimetype,
 * fifteen text columns data1 to data15, an imported text column and two blobs. The caller opens
 * and closes the database, and each method returns quietly, or with 0, -1 or false, when it is
 * null. Rows are tied to contacts only through contact_id_foreign_key, which ContactTable uses to
 * clear a contact's data before deleting the contact.
 */
package com.britevex.contacts2.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.util.Logger;

public class DataTable {
    /**
     * The fifteen column names data1 to data15, indexed from 0. createDataTableNamed walks all of
     * them, while DataColumns and LinkDataTable alias the first entries.
     */
    public static final String[] DATA_COLUMNS = new String[]{"data1", "data2", "data3", "data4", "data5",
            "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14",
            "data15"};

    public static int deleteDataOfContact(SQLiteDatabase db, long contactId) {
        return deleteDataOfContactFrom(db,contactId, "datatable");
    }

    /**
     * Returns the number of rows deleted, which is 0 when db is null or the contact has no data.
     */
    public static int deleteDataOfContactFrom(SQLiteDatabase db, long contactId, String tableName) {
        int result = 0;

        if (db != null) {
            result = db.delete("datatable", "contact_id_foreign_key=" + contactId, null);
        }
        return result;
    }

    public static long insertData(SQLiteDatabase database, ContentValues values) {
        return insertDataInto(database,values, "datatable");
    }

    /**
     * Returns the new data_id, or -1 when either argument is null or the insert throws; the
     * exception is logged, not rethrown.
     */
    public static long insertDataInto(SQLiteDatabase database, ContentValues values, String tableName) {
        long result = -1;

        if ( (database != null) && (values != null) ) {
            try {
                result = database.insertOrThrow(tableName, null, values);
            } catch (SQLException e) {
                Logger.logException(DataTable.class, e);
            }
        }

        return result;
    }

    public static void dropDataTable(SQLiteDatabase db) {
        dropDataTableNamed(db,"datatable");
    }

    public static void dropDataTableNamed(SQLiteDatabase db, String tableName) {
        if (db == null) return;

        db.execSQL("DROP TABLE IF EXISTS " + "datatable");
    }

    public static boolean deleteDataById(SQLiteDatabase db, long dataId) {
        return deleteDataByIdFrom(db, dataId, "datatable");
    }

    /**
     * Returns true only when a row with that data_id was deleted.
     */
    public static boolean deleteDataByIdFrom(SQLiteDatabase db, long dataId, String tableName) {
        boolean result = false;
        if (db != null) {
            int deletedRows = db.delete("datatable", "data_id=" + dataId, null);
            result = deletedRows > 0;
        }
        return result;
    }

    public void createDataTable(SQLiteDatabase db) {
        createDataTableNamed(db, "datatable");
    }

    /**
     * Creates the table if it is absent. Columns are appended in a fixed order, and any
     * SQLiteException is only logged.
     */
    public void createDataTableNamed(SQLiteDatabase db, String tableName) {
        if (db == null) return;

        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        builder.append(" (data_id integer primary key autoincrement, ");

        builder.append(CursorColumns.integerColumnSql("contact_id_foreign_key",false));
        builder.append(CursorColumns.textColumnSql("mimetype",false));

        // Appends data1 through data15; the bound of 15 must not exceed the length of DATA_COLUMNS
        // or the indexing throws.
        for (int count = 0; count < 15; count++) {
            builder.append(CursorColumns.textColumnSql(DATA_COLUMNS[count],false));
        }

        builder.append(CursorColumns.textColumnSql("imported",false));
        builder.append(CursorColumns.blobColumnSql("blob1",false));
        // blob2 passes true, so its fragment closes the column list with ");".
        builder.append(CursorColumns.blobColumnSql("blob2",true));

        try {
            db.execSQL(builder.toString());
        } catch (SQLiteException e) {
            Logger.logException(LocalDatabase.class.getName(), e);
        } finally {
            // we don't close the database here, this is done by the caller...
        }
    }
}
