/*
 * Base for LocalDatabaseAware items, giving them typed cursor readers that look up a column by
 * name.
 */
package com.britevex.birthday.domain.localcontact.db;

import android.database.Cursor;

public abstract class LocalDatabaseElement implements LocalDatabaseAware
{
    protected byte[] getBlob(Cursor c, String id) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name.
        return c.getBlob(c.getColumnIndexOrThrow(id));
    }

    protected int getInt(Cursor c, String id) {
        return c.getInt(c.getColumnIndexOrThrow(id));
    }

    protected long getLong(Cursor c, String id) {
        return c.getLong(c.getColumnIndexOrThrow(id));
    }

    protected String getString(Cursor c, String id) {
        return c.getString(c.getColumnIndexOrThrow(id));
    }

    protected String getString(Cursor c, String id, String defaultResult) {
        // A null stored value yields defaultResult instead.
        String v = c.getString(c.getColumnIndexOrThrow(id));
        if (v == null) return defaultResult;
        return v;
    }


}
