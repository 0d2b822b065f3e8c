/*
 * Reads, writes and removes a boolean photo-display flag that defaults to true when unset or when
 * the context is null; save and clear both request a backup through Preferences.
 */
package com.britevex.birthday.preferences.contacts;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowPhotoPreference {
	final static String KEY=
			"com.britevex.contacts.ShowPhotoPreference";
    final static boolean DEFAULT=true;

	public static boolean load(Context context) {
		return Preferences.getBool(context, KEY, DEFAULT);		
	}

    public static void save(Context context,boolean showPhoto) {
        Preferences.putBool(context,KEY,showPhoto);
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
