/*
 * Holds one row of the local data table in memory and converts it between a cursor, a JSON object
 * and ContentValues for inserting. A row has a contact id, a mime type, fifteen text columns named
 * by DataTable.DATA_1_TO_15, two blobs and an imported flag.
 */
package com.britevex.birthday.domain.localcontact.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {
	
	long data_id;
	long contact_id_foreign_key;
	String mimetype;
	/**
	 * Fifteen slots to match DataTable.DATA_COLUMNS, the count every loop below uses as its bound.
	 */
	String [] data = {null,null,null,null,null,null,null,null,null,null,null,null,null,null,null};
	byte [] blob1;
	byte [] blob2;
	boolean imported= false; 
	
	public Data (Cursor c)
	{
		data_id = c.getLong(c.getColumnIndexOrThrow(DataTable.ID));
		contact_id_foreign_key = c.getLong(c.getColumnIndexOrThrow(DataTable.CONTACT_ID));
		mimetype = c.getString(c.getColumnIndexOrThrow(DataTable.MIME_TYPE));
		// True when the imported column is non-null.
		imported = c.getString(c.getColumnIndexOrThrow(DataTable.IMPORTED)) != null;
		for (int i=0; i<DataTable.DATA_COLUMNS; i++)
		{
			data[i] = c.getString(c.getColumnIndexOrThrow(DataTable.DATA_1_TO_15[i]));
		}
		blob1 = c.getBlob(c.getColumnIndexOrThrow(DataTable.BLOB1));
		blob2 = c.getBlob(c.getColumnIndexOrThrow(DataTable.BLOB2));
	}
	
	public Data (JSONObject td) throws JSONException 
	{
		if (td != null)
		{
			data_id = td.getLong("data_id");
			contact_id_foreign_key = td.getLong("contact_id_foreign_key");
			mimetype = td.getString("mimetype");
			// Rows built by this constructor are always marked imported.
			imported = true;
			for (int i=0; i<DataTable.DATA_COLUMNS; i++)
			{
				// A JSON null or missing key becomes a Java null instead of the text "null".
				data[i] = td.isNull(DataTable.DATA_1_TO_15[i]) ? null : td.getString(DataTable.DATA_1_TO_15[i]);
			}
		}
		else
		{
			throw new JSONException("Data shall not be null");
		}
	}

	public void setId(long data_id)
	{
		this.data_id = data_id;
	}
	
	public JSONObject toJSON() throws JSONException
	{
		JSONObject td = new JSONObject();
		td.put("data_id", data_id);
		td.put("contact_id_foreign_key", contact_id_foreign_key);
		td.put("mimetype", mimetype);
		for (int i=0; i<DataTable.DATA_COLUMNS; i++)
		{
			td.put(DataTable.DATA_1_TO_15[i], data[i]);
		}
		return td;
	}
	
	public ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		// The row id, blobs and imported flag are left out, so an insert gets a fresh
		// autoincrement id.
		values.put(DataTable.CONTACT_ID, contact_id_foreign_key);
		values.put(DataTable.MIME_TYPE, mimetype);
		for (int i=0; i<DataTable.DATA_COLUMNS; i++)
		{
			values.put(DataTable.DATA_1_TO_15[i], data[i]);
		}
		return values;
	}
}
