/*
 * Stores one boolean under KEY through Preferences, and clear removes the key.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowBirthdayInWidgetPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.ShowBirthdayInWidgetPreference";
	public static final boolean DEFAULT = true;

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static boolean load(Context context) {
        // Passes the literal true, the same value as DEFAULT. load does not read DEFAULT, so
        // changing DEFAULT leaves this fallback unchanged.
        return Preferences.getBool(context,KEY, true);
    }

    public static void save(Context context, boolean value) {
    	Preferences.putBool(context,KEY, value);
    }
}
