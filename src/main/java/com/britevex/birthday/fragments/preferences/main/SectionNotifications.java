package com.britevex.birthday.fragments.preferences.main;

import com.britevex.birthday.activities.preferences.Preferences_Notifications;
import com.britevex.resources.ResourceIds;
import com.britevex.standardfragments.ActivityPreferenceFragment;

/**
 * Main-page entry that opens the notifications preferences activity.
 */
public class SectionNotifications extends ActivityPreferenceFragment {

    public SectionNotifications() {
        super(ResourceIds.StringIds.preferences_notifications_heading, ResourceIds.StringIds.preferences_notifications_subtitle, Preferences_Notifications.class);
    }

}
