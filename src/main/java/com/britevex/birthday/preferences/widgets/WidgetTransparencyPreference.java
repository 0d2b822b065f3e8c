/*
 * Stores one boolean under a public KEY. load also accepts the value stored as a string, while
 * save always writes a boolean.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WidgetTransparencyPreference {
    public static final String KEY = "com.britevex.birthdayviewer.preferences.WidgetTransparencyPreference";

	static final boolean DEFAULT = false;

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static boolean load(Context context) {
    	boolean result;
    	
    	// A non-boolean under KEY makes getBool throw ClassCastException. The fallback parses the
    	// string: only "true", in any letter case, gives true, and any other text gives false.
    	try {
    		result = Preferences.getBool(context,KEY, DEFAULT);
    	} catch (ClassCastException e) { // The value may be stored as a string
    		result = Boolean.parseBoolean(Preferences.getString(context,KEY, Boolean.toString(DEFAULT)));
    	}
    	
        return result;
    }

    public static void save(Context context, boolean value) {
    	Preferences.putBool(context,KEY, value);
    }

}
