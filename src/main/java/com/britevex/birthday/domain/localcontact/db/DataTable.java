/*
 * Defines the schema of the local data table and offers static helpers to create it, insert into
 * it, delete from it and drop it. The helpers return quietly on a null database, and add reports
 * the new row id back through Data.setId.
 */
package com.britevex.birthday.domain.localcontact.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.birthday.domain.utils.LogEx;

public class DataTable
{
	/**
	 * Must equal the length of DATA_1_TO_15, since the loops here and in Data index that array by
	 * this count.
	 */
	public static final int DATA_COLUMNS = 15;
	public static final String ID = "data_id";
	public static final String CONTACT_ID = "contact_id_foreign_key";
	public static final String MIME_TYPE = "mimetype";
	public static final String BLOB1 = "blob1";
	public static final String BLOB2 = "blob2";
	public static final String IMPORTED = "imported";
	public static final String TABLE = "datatable";
	public static final long UNDEFINED_ID = -1;

	public static final String [] DATA_1_TO_15 = { "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15"};

	public static final String QUERY = "SELECT * FROM " + DataTable.TABLE;
	/**
	 * Execute a SQL statement which creates the datatable.
	 */
	public void createTable(SQLiteDatabase db)
	{
		if (db != null) 
		{
			StringBuilder sbuf = new StringBuilder();
			sbuf.append("CREATE TABLE IF NOT EXISTS ");
			sbuf.append(TABLE);
			sbuf.append(" (");
			sbuf.append(ID);
			sbuf.append(" integer primary key autoincrement, ");
			sbuf.append(DB_Utils.addInt(CONTACT_ID, false));
			sbuf.append(DB_Utils.addText(MIME_TYPE, false));
			for (int i=0; i<DATA_COLUMNS; i++)
			{
				sbuf.append(DB_Utils.addText(DATA_1_TO_15[i], false));
			}
			sbuf.append(DB_Utils.addText(IMPORTED, false)); 
			sbuf.append(DB_Utils.addBlob(BLOB1, false));
			// Only blob2 passes true, so the statement reads CREATE TABLE IF NOT EXISTS datatable
			// (data_id integer primary key autoincrement, contact_id_foreign_key INTEGER, mimetype
			// TEXT, data1 TEXT ... data15 TEXT, imported TEXT, blob1 BLOB, blob2 BLOB);
			sbuf.append(DB_Utils.addBlob(BLOB2, true));
			
			try {
				// A failure is logged and swallowed, so callers see no error.
				db.execSQL(sbuf.toString());
			} catch (SQLiteException e) {
				LogEx.e(DataTable.class.getName(), e);
			}
		}
	}

	/**
	 * Add an entry to the data table.
	 *
	 */
	public static void add(SQLiteDatabase db, Data data)
	{
		if (db != null)
		{
			if (data != null)
			{
				ContentValues values = data.toContentValues();
				try {
					// On SQLException the error is logged and the Data keeps its previous id.
					long id = db.insertOrThrow( TABLE, null, values);
					data.setId(id);
				} catch (SQLException e) {
					LogEx.e(DataTable.class, e);
				}
			}
		}
	}

	public static boolean remove(SQLiteDatabase db, long _id)
	{
		if (db != null)
		{
			// True only when at least one row with that id was deleted.
			return db.delete(TABLE, ID + "=" + _id, null) > 0;
		}
		return false;
	}

	public static int removeRows(SQLiteDatabase db, long contact_id)
	{
		// Returns how many rows of the contact were deleted, or 0 without a database.
		return (db == null) ? 0 : db.delete(TABLE, CONTACT_ID + "=" + contact_id, null);
	}

	/**
	 * Remove all entries of this particular mime type.
	 *
	 */
	public static boolean removeAll(SQLiteDatabase db, String mimeType)
	{
		if (db != null)
		{
			return db.delete(TABLE, DB_Utils.isEqual(MIME_TYPE), new String [] {mimeType}) > 0;
		}
		return false;
	}

	public static void clear(SQLiteDatabase db)
	{
		if (db != null)
		{
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		}
	}

}
