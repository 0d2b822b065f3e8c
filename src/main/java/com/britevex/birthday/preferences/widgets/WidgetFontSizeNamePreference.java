/*
 * Stores one int under KEY through Preferences. save clamps the value to MIN_VALUE..MAX_VALUE
 * before writing. load returns the stored value, or DEFAULT 12, without clamping.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetFontSizeNamePreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetFontSizeNamePreference";
	public static int DEFAULT = 12;
	public static int MIN_VALUE = 4;
	public static int MAX_VALUE = 60;
	
    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static int load(Context context) {
        return Preferences.getInt(context,KEY, DEFAULT);
    }

    public static void save(Context context, int value) {
    	// Example: 2 becomes 4, 75 becomes 60, and 20 is kept as is.
    	if (value<MIN_VALUE) value = MIN_VALUE;
    	if (value>MAX_VALUE) value = MAX_VALUE;
    	Preferences.putInt(context,KEY, value);
    }

}
