/*
 * Reads and writes a single boolean under the key "EarlyWarning_Sticky".
 * NotificationBehaviorPreference.convertPreviousSetting reads it through load and then removes the
 * key.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.preferences.Preferences;

@Deprecated
/**
 * This value is for converting the old setting "Sticky notifications" into the new "NotificationBehaviorPreference".
 */
public class StickyNotificationsPreference {
    /**
     * Public because NotificationBehaviorPreference tests for and removes this key directly.
     */
    public static final String NOTIFICATIONS_STICKY = "EarlyWarning_Sticky";

    public static boolean load(Context context) {
        SharedPreferences preferences = Preferences.get(context);
        // Both a null preferences object and an absent key give false, which the conversion turns
        // into AUTO_CANCEL.
        if (preferences == null) return false;
        return preferences.getBoolean(NOTIFICATIONS_STICKY, false);
    }

    public static void save(Context context,boolean value) {
        Preferences.putBool(context,NOTIFICATIONS_STICKY,value);
    }
}
