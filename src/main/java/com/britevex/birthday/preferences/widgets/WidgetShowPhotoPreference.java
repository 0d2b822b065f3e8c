/*
 * Stores one boolean under a package-private KEY through Preferences. load falls back to DEFAULT
 * true, save writes the value as given, and clear removes the key.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetShowPhotoPreference {

	public static final boolean DEFAULT = true;     
	static final String KEY = "com.britevex.contacts.WidgetShowPhotoPreference";

	public static void clear(Context context) {
		Preferences.remove(context, KEY);
	}

	public static boolean load(Context context) {
		return Preferences.getBool(context, KEY, DEFAULT);
	}

	public static void save(Context context, boolean value) {
		Preferences.putBool(context, KEY, value);
	}
}
