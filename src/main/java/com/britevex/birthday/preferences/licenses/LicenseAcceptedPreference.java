/*
 * Records whether the license was accepted, defaulting to false so an unset key or a null context
 * reads as not accepted; save and clear request a backup through Preferences.
 */
package com.britevex.birthday.preferences.licenses;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class LicenseAcceptedPreference {
	public final static boolean DEFAULT=false;
	final static String KEY=
			"com.britevex.licenses.LicenseAcceptedPreference";
	
	public static boolean load(Context context) {
		return Preferences.getBool(context, KEY, DEFAULT);		
	}

    public static void save(Context context,boolean isAccepted) {
        Preferences.putBool(context,KEY,isAccepted);
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
