/*
 * Writes a birthday database version number as an integer preference; this class only stores the
 * value and never reads it back.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class BirthdayDbVersionPrefs {
    public static void setBirthdayDbVersion(Context context, int version) {
        Preferences2.setPrefInt(context,DB_VERSION, version);
    }

    private static final String DB_VERSION = "com.britevex.birthday.fb.preferences.DB_Version_Preference";
}
