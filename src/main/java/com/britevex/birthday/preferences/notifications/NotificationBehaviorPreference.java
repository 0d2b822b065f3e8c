/*
 * Persists how notifications are dismissed, as the name of a NotificationBehavior constant, with
 * AUTO_CANCEL when nothing is stored. convertPreviousSetting turns the boolean kept by
 * StickyNotificationsPreference into this setting and deletes the boolean key.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.preferences.Preferences;

public class NotificationBehaviorPreference {
    public enum NotificationBehavior {
        AUTO_CANCEL,
        MANUAL_CANCEL,
        PERMANENT,
        PERMANENT_UNTIL_MANUALLY_REMOVED;
    }

    public static final String KEY = "com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference";
    /**
     * Stored as the constant's name, so reordering the enum keeps saved values valid while
     * renaming a constant does not.
     */
    public static final String DEFAULT = NotificationBehavior.AUTO_CANCEL.toString();

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }
    
    /**
     * Reads the sticky flag before removing its key, since after removal it would load as false.
     * Sticky true becomes MANUAL_CANCEL and false becomes AUTO_CANCEL. Because the key is removed,
     * a second call returns at the contains check and keeps whatever was saved since.
     */
    public static void convertPreviousSetting(Context context) {
        final SharedPreferences preferences = Preferences.get(context);
        if (preferences == null) return;
        
        if (!preferences.contains(StickyNotificationsPreference.NOTIFICATIONS_STICKY)) return;
        
        boolean autoCancel = !StickyNotificationsPreference.load(context);
        
        Preferences.remove(context,StickyNotificationsPreference.NOTIFICATIONS_STICKY);
        
        if (autoCancel) NotificationBehaviorPreference.save(context, NotificationBehavior.AUTO_CANCEL);
        else NotificationBehaviorPreference.save(context, NotificationBehavior.MANUAL_CANCEL);
    }

    public static NotificationBehavior load(Context context) {
        final String behaviorAsString = Preferences.getString(context,KEY,DEFAULT);
        // valueOf throws IllegalArgumentException for a stored string that matches no constant.
        final NotificationBehavior behavior = NotificationBehavior.valueOf(behaviorAsString);
        return behavior;
    }

    public static void save(Context context,NotificationBehavior notificationBehavior) {
        Preferences.putString(context,KEY,notificationBehavior.toString());
    }
}
