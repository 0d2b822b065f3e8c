/*
 * Declares how callers get contact entries: cursors over entries, optionally limited to a column
 * set and a selection, an entry count, a photo for a PhotoItem, id lists by an integer type, and a
 * cache reset.
 */
package com.britevex.contacts2.provider;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.britevex.contacts2.data.model.PhotoItem;

import java.util.List;
import java.util.Set;

public interface ContactCursorProvider {
    Cursor queryEntries(Context context, String selection, String[] selectionArgs);
    Cursor queryEntriesWithColumns(Context context, Set<String> projection, String selection, String[] selectionArgs);
    int countEntries(Context context);
    Bitmap loadPhoto(Context context, PhotoItem aSource);
    List<Long> loadIds(Context context, int type);

    void clearCache();
}
