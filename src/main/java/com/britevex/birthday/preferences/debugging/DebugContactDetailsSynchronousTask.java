/*
 * Keeps a boolean debug flag in the shared preferences file, defaulting to false when unset or
 * when the context is null; save and clear both go through Preferences, so both request a backup.
 */
package com.britevex.birthday.preferences.debugging;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class DebugContactDetailsSynchronousTask {
	protected final static String KEY =
			"com.britevex.birthdayviewer.preferences.DebugContactDetailsSynchronousTask2";
	protected final static boolean defaultValue = false;
	
	public static boolean load(Context context) {		
		return Preferences.getBool(context, KEY, defaultValue);
	}

	public static void save(Context context,boolean value) {
		Preferences.putBool(context, KEY, value);
	}

	public static void clear(Context context) {
		Preferences.remove(context, KEY);
	}
	
}
