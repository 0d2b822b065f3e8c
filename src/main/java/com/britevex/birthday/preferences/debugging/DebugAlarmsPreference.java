/*
 * Stores a boolean debug flag that defaults to false. save goes through Preferences.putBool and
 * requests a backup, but clear commits the removal directly and does not.
 */
package com.britevex.birthday.preferences.debugging;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.preferences.Preferences;

public class DebugAlarmsPreference {
	protected final static String KEY =
			"com.britevex.birthdayviewer.preferences.DebugAlarmsPreference";
	protected final static boolean defaultValue = false;
	
	/**
	 * A null context makes this a no-op, and removing an absent key leaves storage unchanged.
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor editor = Preferences.getEditor(context);
		if (editor==null) return;
		
		editor.remove(KEY);
		editor.commit();
	}

	public static boolean load(Context context) {
		return Preferences.getBool(context, KEY, defaultValue);
	}
	
	public static void save(Context context,boolean value) {
		Preferences.putBool(context, KEY, value);
	}
}
