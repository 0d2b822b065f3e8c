/*
 * Stores one boolean under KEY through Preferences. load falls back to DEFAULT true, and clear
 * removes the key so later loads return DEFAULT.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetFilterUseDefaultTextPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetFilterUseDefaultTextPreference";
	/**
	 * Not final, so reassigning it changes load's fallback.
	 */
	public static boolean DEFAULT = true;

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static boolean load(Context context) {
        return Preferences.getBool(context,KEY, DEFAULT);
    }

    public static void save(Context context, boolean value) {
    	Preferences.putBool(context,KEY, value);
    }
}
