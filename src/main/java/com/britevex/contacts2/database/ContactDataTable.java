/*
 * Inserts and deletes photo rows in the shared "datatable" table. Each row is linked to its
 * contact through contact_id_foreign_key and tagged with a mimetype mapped from the photo's legacy
 * type.
 */
package com.britevex.contacts2.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.provider.MimeTypeMapper;
import com.britevex.contacts2.datahandlers.PhotoDataHandler;

public class ContactDataTable {
	public static long insertPhoto(SQLiteDatabase db, PhotoItem item) {
		PhotoDataHandler handler = new PhotoDataHandler();
		ContentValues values = handler.toContentValues(item);
		values.put("contact_id_foreign_key", item.getAndroidId());
		values.put("mimetype", MimeTypeMapper.legacyDataTypeToMime(item.getType()));

		final long rowId = db.insert(
                "datatable",
                null,
                values
        );
        // SQLiteDatabase.insert returns -1 on failure, so the item then holds -1 as its local id;
        // deletePhoto later matches rows on this id.
        item.setLocalId(rowId);
        return rowId;
	}
	
	public static boolean deletePhoto(SQLiteDatabase db,PhotoItem item) {
        int rowsDeleted = db.delete("datatable", "data_id"+"="+item.getLocalId(), null);
        // True when at least one row with that data_id was removed.
        return rowsDeleted != 0;
	}
}
