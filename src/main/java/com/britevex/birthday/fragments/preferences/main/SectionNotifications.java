/*
 * A main-settings row that passes the notifications heading, its subtitle and
 * Preferences_Notifications.class to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_Notifications;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionNotifications extends ActivityPreferenceFragment {

    public SectionNotifications() {
        super(R.string.preferences_notifications_heading, R.string.preferences_notifications_subtitle, Preferences_Notifications.class);
    }

}
