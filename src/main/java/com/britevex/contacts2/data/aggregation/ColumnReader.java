/*
 * Base class giving subclasses typed reads of a named column from the cursor's current row.
 * getColumnIndexOrThrow makes a missing column throw instead of reading a wrong index.
 */
package com.britevex.contacts2.data.aggregation;

import android.database.Cursor;

public abstract class ColumnReader {
    protected int readInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        int value = cursor.getInt(columnIndex);
        return value;
    }

    protected long readLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        long value = cursor.getLong(columnIndex);
        return value;
    }
}
