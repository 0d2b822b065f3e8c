/*
 * Reads typed values from the current row of a Cursor by column name. An unknown column raises
 * IllegalArgumentException through getColumnIndexOrThrow, and a NULL text value is read as "".
 */
package com.britevex.cursor;

import android.database.Cursor;

public class CursorUtil {
    public static String getString(Cursor cursor, String field) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(field));
        if (value == null) value = "";
        return value;
    }

    /**
     * A NULL or an empty column both fall back to the supplied value, e.g. "" with required "none"
     * gives "none".
     */
    public static String getStringOrDefault(Cursor cursor, String field, String required) {
        String contents = getString(cursor,field);
        if (contents.length()==0) contents = required;
        return contents;
    }


    public static boolean getBoolean(Cursor cursor,String field) {
        String textValue = getString(cursor,field);
        // Empty or NULL text means false; otherwise Boolean.parseBoolean is true only for "true"
        // in any case, so "1" or "yes" give false.
        if (textValue.length()==0) return false;
        return Boolean.parseBoolean(textValue);
    }

    public static long getLong(Cursor cursor,String field) {
        int index = cursor.getColumnIndexOrThrow(field);
        return cursor.getLong(index);
    }

    public static int getInt(Cursor cursor,String field) {
        int index = cursor.getColumnIndexOrThrow(field);
        return cursor.getInt(index);
    }
}
