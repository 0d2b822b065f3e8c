/*
 * Static helpers for SQLite work plus relative folder paths for app files. insertRow and
 * isInvalidId share one convention: -1 means no row was created, whether from missing input or an
 * SQLException that is logged rather than thrown.
 */
package com.britevex.contacts2.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.util.Logger;

import java.io.File;

public class DatabaseHelper {

    /**
     * Each folder constant ends with File.separator so a file name can be appended directly; on a
     * system with '/' separators PROFILE_PICTURES_FOLDER is "BirthdaysApp/ProfilePictures/".
     */
    public final static String APP_FOLDER = "BirthdaysApp" + File.separator;
    public static final String PROFILE_PICTURES_FOLDER = APP_FOLDER + "ProfilePictures" + File.separator;
    public static final String EXPORT_FOLDER = APP_FOLDER + "Export" + File.separator;
    public static final String BACKUP_ZIP_FILE = APP_FOLDER + "BirthdayBackup.zip";

    public static long insertRow(SQLiteDatabase db, String tablename, ContentValues initialValues) {
        long id = -1;
        // A null database, table name or value set skips the insert and returns -1.
        if ((db != null) && (tablename != null) && (initialValues != null)) {
            try {
                id =  db.insertOrThrow(tablename, null, initialValues);
            } catch (SQLException exception) {
                Logger.logException(DatabaseHelper.class, exception);
            }
        }

        return id;
    }

    public static void dropTable(SQLiteDatabase db, String tablename) {
        if (db != null) {
            // The table name is concatenated into the SQL unquoted. A null db makes the call a
            // no-op, while SQL errors from execSQL are not caught here.
            String sql = "DROP TABLE IF EXISTS " + tablename;
            db.execSQL(sql);
        }
    }

    public static boolean isInvalidId(long id) {
        return (id == -1);
    }

}
