/*
 * Stores one int under KEY through Preferences. save writes any value without a check, and clear
 * removes the key.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetTextColorPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetTextColorPreference";
	/**
	 * All 32 bits set, which is -1 as a Java int.
	 */
	public static int DEFAULT = 0xFFFFFFFF;

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

	public static int load(Context context) {
		return Preferences.getInt(context,KEY, DEFAULT);
	}
 
    public static void save(Context context, int value) {
    	Preferences.putInt(context,KEY, value);
    }

}
