/*
 * Stores a shutdown time as a long, with -1 returned when nothing is saved. Callers can tell
 * "never saved" from a stored value only as long as -1 is never saved itself.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShutdownTimePreference {
    public static final long DEFAULT = -1;
    static final String KEY = "com.britevex.notifications.ShutdownTimePreference";

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public static long load(Context context) {
        return Preferences.getLong(context,KEY,DEFAULT);
    }

    public static void save(Context context,long shutdownTime) {
        Preferences.putLong(context,KEY,shutdownTime);
    }
}
