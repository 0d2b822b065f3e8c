/*
 * Clears the app's older local storage when the stored database version is below the current one.
 * checkAndMigrate drops the data and contacts tables if present, clears the selected-friends
 * preferences and deletes both the legacy and the current photo directories. table_Exists checks
 * sqlite_master first, so a drop is skipped for a table that was never created.
 */
package com.britevex.birthday.domain.localcontact.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.database.ContactTable;
import com.britevex.contacts2.database.DataTable;
import com.britevex.facebook.preferences.FacebookDbVersionPrefs;
import com.britevex.facebook.preferences.SelectedFriendsPrefs;
import com.britevex.cursor.FileUtil;

import java.io.File;

public class Migrate_v1_v2_to_v3
{

	public static void checkAndMigrate(SQLiteDatabase db, Context context, int current_db_version) {
		int install_db_version = FacebookDbVersionPrefs.getDbVersion(context);

		// An equal or newer stored version leaves everything untouched.
		if (install_db_version < current_db_version)
		{
			if (table_Exists(db, context, "datatable")) DataTable.dropDataTable(db);
			if (table_Exists(db, context, "contacts")) ContactTable.dropContactTable(db);
			SelectedFriendsPrefs.clearSelectedFriends(context);

			File legacy_dir = ContactPhotoLoader.getLegacyPhotoDir();
			if (legacy_dir.exists()) FileUtil.deleteRecursively(legacy_dir);

			File new_dir = ContactPhotoLoader.getPhotoDir(context);
			if (new_dir != null && new_dir.exists()) FileUtil.deleteRecursively(new_dir);
		}
	}

	public static boolean table_Exists (SQLiteDatabase db, Context c, String table_name)
	{
		final String query = "SELECT CASE WHEN tbl_name = '${table_name}' THEN 1 ELSE 0 END FROM sqlite_master WHERE tbl_name = '${table_name}' AND type = 'table'";
		String query_parameterised = TextUtils.replaceParam("table_name", table_name, query);

		Cursor cursor = null;
		boolean result = false;

		try {
			cursor = db.rawQuery(query_parameterised, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() )
				{
					// Only a first row holding 1 counts as existing; no row means the table is
					// absent and the result stays false.
					if (cursor.getInt(0) == 1)
					{
						result = true;
					}
				}
			}
		} finally {
			// The cursor is closed even if the query throws.
			if (cursor != null) cursor.close();
		}
		return result;
	}

}
