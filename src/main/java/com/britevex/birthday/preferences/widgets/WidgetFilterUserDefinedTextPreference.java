/*
 * Stores one text string under KEY through Preferences. load falls back to DEFAULT, save writes
 * the text as given, and clear removes the key.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetFilterUserDefinedTextPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetFilterUserDefinedTextPreference";
	/**
	 * Not final, so reassigning it changes load's fallback.
	 */
	public static String DEFAULT = "";

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static String load(Context context) {
        return Preferences.getString(context,KEY, DEFAULT);
    }

    public static void save(Context context, String text) {
    	Preferences.putString(context,KEY, text);
    }

}
