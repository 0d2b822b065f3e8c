/*
 * Returns one row per contact and datatable row pair, so contacts without data rows are left out.
 * Rows are sorted by contact id, which keeps a contact's rows adjacent; the result is null when db
 * is null.
 */
package com.britevex.contacts2.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContactJoinQuery {
	
	public static Cursor queryContactsWithData(SQLiteDatabase db) {
		return db!=null?db.rawQuery("SELECT * FROM contacts a INNER JOIN datatable b ON"
				+ " a._id=b.contact_id_foreign_key"
				+ " ORDER BY b.contact_id_foreign_key"
				,null
				):null;
  }

}
