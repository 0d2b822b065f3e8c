/*
 * Reads the stored DB version from the secondary preferences when that key exists there, and
 * otherwise from the primary preferences; both lookups fall back to 1.
 */
package com.britevex.facebook.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class FacebookDbVersionPrefs {
	
	public static int getDbVersion(Context context) {
		if (Preferences2.hasSecondaryPref(context, "com.britevex.birthday.fb.preferences.DB_Version_Preference"))
			return Preferences2.getSecondaryPrefInt(context,"com.britevex.birthday.fb.preferences.DB_Version_Preference",1);
		else
			return Preferences2.getPrefInt(context,"com.britevex.birthday.fb.preferences.DB_Version_Preference",1);
	}

}
