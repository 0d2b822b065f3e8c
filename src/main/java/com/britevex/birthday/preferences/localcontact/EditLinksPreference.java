/*
 * Stores one on/off flag for editing links in the app's shared preferences, off until saved; clear
 * deletes the entry, so the next load falls back to false.
 */
package com.britevex.birthday.preferences.localcontact;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class EditLinksPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.preferences.EditLinksPreference";
    protected static final boolean defaultValue = false;

    static public void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    static public boolean load(Context context) {
        return Preferences.getBool(context,KEY,defaultValue);
    }

    static public void save(Context context,boolean value) {
        Preferences.putBool(context,KEY,value);
    }
}
