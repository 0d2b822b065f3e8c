/*
 * Stores one int under a private KEY through Preferences. load falls back to 0, save writes any
 * int without a range check, and clear removes the key.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowEventsInDaysWidgetPreference {
    private static final String KEY = "com.britevex.birthdayviewer.ShowEventsInDaysWidgetPreference";

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static int load(Context context) {
        return Preferences.getInt(context,KEY, 0);
    }

    public static void save(Context context, int value) {
        Preferences.putInt(context,KEY, value);
    }
}
