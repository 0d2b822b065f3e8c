/*
 * Reads the contact database for callers of ContactCursorProvider. It counts contacts, returns raw
 * cursors over contacts joined with their data rows, samples contact ids into range bounds and
 * loads contact photos from storage. Each database method first opens a fresh LocalDatabase into
 * the shared helper field. countEntries and loadIds close that helper before returning, the two
 * query methods leave it open alongside the cursor they return, and clearCache closes whichever
 * helper is current.
 */
package com.britevex.contacts2.datahandlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.britevex.cursor.SetUtil;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.database.ContactTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.provider.ContactCursorProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContactQuerier implements ContactCursorProvider {
    /**
     * Holds the helper opened by the most recent database call; it is null before the first call
     * and again after clearCache.
     */
    LocalDatabase helper = null;

    /**
     * Replaces every '*' in the query with a comma list of the names, in the order
     * SetUtil.toStringArray returns them. For example, {data1, data_id} turns "SELECT * FROM
     * contacts a ..." into "SELECT data1, data_id FROM contacts a ...". An empty set would fail at
     * columnNames[0], so the caller checks the size first.
     */
    private String insertColumns(Set<String> columns, String query) {
        String[] columnNames = SetUtil.toStringArray(columns);

        StringBuilder sb = new StringBuilder(columnNames[0]);
        for (int i=1;i<columnNames.length;i++) {
            sb.append(", ");
            sb.append(columnNames[i]);
        }

        return query.replace("*", sb.toString());
    }

    // **********************************
    //            Count Table
    // **********************************

    @Override
    public int countEntries(Context context) {
        int returnValue = 0;

        helper = new LocalDatabase();
        SQLiteDatabase db = helper.getDatabase(context);
        // Without a database the count comes back as zero instead of an error.
        if (db == null) return returnValue;

        try {
            returnValue = ContactTable.countContacts(db);
        }
        finally {
            helper.close();
        }

        return returnValue;
    }

    // **********************************
    //           Contact Table
    // **********************************

    @Override
    public Cursor queryEntries(Context context, String selection, String[] selectionArgs) {
        helper = new LocalDatabase();
        SQLiteDatabase db = helper.getDatabase(context);
        if (db == null) return null;

        String query = "SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key WHERE b.contact_id_foreign_key=?";
        // selection is appended as is after the id placeholder. It must therefore start with its
        // own space and connector, as in " AND ...", or be empty, and selectionArgs[0] binds the
        // contact id.
        query += selection;
        query += " ORDER BY b.contact_id_foreign_key";
        // The helper is not closed here, so the returned cursor can still be read; clearCache
        // closes it later.
        return db.rawQuery(query, selectionArgs);
    }

    @Override
    public Cursor queryEntriesWithColumns(Context context, Set<String> columns, String selection, String[] selectionArgs) {
        Cursor returnValue = null;

        helper = new LocalDatabase();
        SQLiteDatabase db = helper.getDatabase(context);
        if (db == null) return returnValue;

        String query = "SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key";
        // A null or empty set keeps SELECT *, so every column of both joined tables is returned.
        if ((columns == null) || (columns.size() <= 0)) {
            // Do nothing
        }
        else {
            query = insertColumns(columns, query);
        }

        // Here selection follows the join directly, so any filter must bring its own leading "
        // WHERE ...", for example " WHERE a._id=?".
        query += selection;
        query += " ORDER BY b.contact_id_foreign_key";
        returnValue = db.rawQuery(query, selectionArgs);

        return returnValue;
    }

    @Override
    public Bitmap loadPhoto(Context context, PhotoItem photo) {
        // A missing context or photo gives a null bitmap without touching storage.
        if (context==null) return null;
        if (photo==null) return null;

        String photoPath = photo.getPath();
        Bitmap bitmap = ContactPhotoLoader.loadFromStorage(photoPath,context);

        return bitmap;
    }

    // **********************************
    //  Combined Table Access Methods
    // **********************************

    @Override
    public List<Long> loadIds(Context context, int step) {
        // Builds range bounds from the ids in the order getContactIds returns them: the first id,
        // every step-th id, then the last id plus one. For example, ids [3,5,8,9,12] with step 2
        // give 3, 8, 12, 13. With step zero or negative the loop is skipped, so only the first id
        // and last+1 remain. An empty id list makes keys.get(0) throw, and finally still closes
        // the helper.
        List<Long> returnValue = new ArrayList<Long>();

        helper = new LocalDatabase();
        SQLiteDatabase db = helper.getDatabase(context);
        if (db==null) return returnValue;

        try {
            List<Long> keys = ContactTable.getContactIds(db);

            // First id, every step-th id and one past the last id
            returnValue.add(keys.get(0));

            for (int i=step;step>0 && i<keys.size();i+=step) {
                returnValue.add(keys.get(i));
            }

            // Last id plus one acts as an exclusive upper bound. If the last index is a multiple
            // of step, the last id also appears just before it.
            returnValue.add(keys.get(keys.size()-1)+1);
        }
        finally {
            helper.close();
        }

        return returnValue;
    }

    @Override
    public void clearCache() {
        // Closes the helper left open by a query method and forgets it; calling this twice is
        // harmless because of the null check.
        if (helper!=null) {
            helper.close();
            helper=null;
        }
    }
}
