/*
 * Maps a tapped import-target index to a database name: index 0 gives "android", and every other
 * index, including negative ones, gives "local".
 */
package com.britevex.birthday.dialogs.export;

public class SelectImportTarget {
	
	public static final String TARGET_DB_LOCAL   = "local";
	public static final String TARGET_DB_ANDROID = "android";
	
	protected String targetDB;

	public SelectImportTarget(int importFormatIndex) {
		if (importFormatIndex == 0)
			targetDB = TARGET_DB_ANDROID;
		else
			targetDB = TARGET_DB_LOCAL;
 	}

	public String getTargetDB() {
		return targetDB;
	}
	
}
