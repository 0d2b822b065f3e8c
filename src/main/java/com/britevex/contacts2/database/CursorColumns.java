/*
 * Every reader looks its column up by name with getColumnIndexOrThrow, so a missing column throws
 * IllegalArgumentException instead of yielding a default. Long and boolean values are parsed from
 * the column's text, and the SQL builders return fragments that are concatenated in order.
 */
package com.britevex.contacts2.database;

import android.database.Cursor;

/** Provide functions to create sql queries and to access particular columns */

public class CursorColumns {
    /**
     * Long.parseLong throws NumberFormatException on NULL as well as on non-numeric text, so both
     * give the default; e.g. "42" yields 42 and NULL yields defaultValue.
     */
    public static long getLongOrDefault(Cursor cursor, String colName, long defaultValue) {
        int columnIndex = cursor.getColumnIndexOrThrow(colName);
        String str = cursor.getString(columnIndex);
        try {
            long result = Long.parseLong(str);
            return result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Gives a placeholder clause such as "_id=?", with the value bound through the selection
     * arguments.
     */
    public static String whereIdEquals(String colName) {
        return colName + "=?";
    }

    /**
     * Every column but the last ends with ", " and the last closes the list with ");", so exactly
     * one column per table passes true; e.g. ("Active", false) gives " Active TEXT, ".
     */
    public static String textColumnSql(String name, boolean lastInTable) {
        String sql = " " + name + " TEXT";
        if (lastInTable) sql += ");";
        else sql += ", ";
        return sql;
    }

    /**
     * Boolean.parseBoolean ignores case and returns false for NULL or any other text.
     */
    public static boolean getBoolean(Cursor cursor, String name) {
        String string = getString(cursor,name);
        return Boolean.parseBoolean(string);
    }


    public static String getString(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndexOrThrow(name);
        return cursor.getString(columnIndex);
    }

    public static String whereIdLessThan(String colName) {
        return colName + "<?";
    }

    /**
     * Unlike getLongOrDefault, NULL or non-numeric text throws NumberFormatException here.
     */
    public static long getLong(Cursor cursor, String colName) {
        String str = getString(cursor,colName);
        return Long.parseLong(str);
    }


    public static String blobColumnSql(String name, boolean lastInTable) {
        String sql = " " + name + " BLOB";
        if (lastInTable) sql += ");";
        else sql += ", ";
        return sql;
    }

    public static String integerColumnSql(String name, boolean lastInTable) {
        String sql = " " + name + " INTEGER";
        if (lastInTable) sql += ");";
        else sql += ", ";
        return sql;
    }

}
