/*
 * Stores the number of days ahead a birthday reminder fires, as an int under the key
 * "EarlyWarning". Without a saved value, load returns 0.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class AdvanceReminderPreference {
    public static final String KEY = "EarlyWarning";

    public static final int DEFAULT = 0;

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public static int load(Context context) {
        return Preferences.getInt(context,KEY,DEFAULT);
    }

    public static void save(Context context,int days) {
        Preferences.putInt(context,KEY,days);
    }
}
