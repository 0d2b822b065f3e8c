/*
 * Stores whether the midnight notification is enabled, on by default when nothing is saved. The
 * key is private, so remove is the only way to delete it.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class MidnightNotificationPreference {
    public final static boolean DEFAULT = true;
    
    private static final String KEY = "com.britevex.birthdayviewer.preferences.MidnightNotificationPreference";

    public static boolean load(Context context) {
        return Preferences.getBool(context,KEY,DEFAULT);
    }

    /**
     * After removal, load reports true again because of the default.
     */
    public static void remove(Context context) {
        Preferences.remove(context,KEY);
    }

    public static void save(Context context,boolean enabled) {
        Preferences.putBool(context,KEY,enabled);        
    }
}
