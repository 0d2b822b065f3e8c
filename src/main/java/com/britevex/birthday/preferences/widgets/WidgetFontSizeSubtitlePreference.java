/*
 * Stores one int under KEY, whose text differs from the class name; changing KEY would orphan
 * values already saved. save clamps the value to MIN_VALUE..MAX_VALUE. load returns the stored
 * value, or DEFAULT 10, unclamped.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetFontSizeSubtitlePreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetTextSizeSubtitlePreference";
	public static int DEFAULT = 10;
	public static int MIN_VALUE = 4;
	public static int MAX_VALUE = 30;

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static int load(Context context) {
        return Preferences.getInt(context,KEY, DEFAULT);
    }

    public static void save(Context context, int value) {
    	// Example: 2 becomes 4, 45 becomes 30, and 12 is kept as is.
    	if (value<MIN_VALUE) value = MIN_VALUE;
    	if (value>MAX_VALUE) value = MAX_VALUE;
    	Preferences.putInt(context,KEY, value);
    }

}
