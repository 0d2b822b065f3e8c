/*
 * Saves the database version at creation time as an integer in the main preferences through
 * setMainPrefInt; nothing here reads it back.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class DatabaseCreatedPrefs {
    public static void setDatabaseCreated(Context context, int dbVersion) {
        Preferences2.setMainPrefInt(context, DB_CREATED_VERSION, dbVersion);
    }

    private static final String DB_CREATED_VERSION = "com.britevex.contact2.preferences.DatabaseCreatedPreference";
}
