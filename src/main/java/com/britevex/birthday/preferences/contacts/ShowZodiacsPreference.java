/*
 * Reads, writes and removes a boolean zodiac-display flag that defaults to true when the key is
 * unset or the context is null; save and clear both go through Preferences and so request a
 * backup.
 */
package com.britevex.birthday.preferences.contacts;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowZodiacsPreference {
	final static String KEY=
			"com.britevex.birthdayviewer.preferences.ShowZodiacsPreference";
	final static boolean DEFAULT=true;
	
	public static boolean load(Context context) {
		return Preferences.getBool(context, KEY, DEFAULT);		
	}

    public static void save(Context context,boolean showZodiacs) {
        Preferences.putBool(context,KEY,showZodiacs);
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
