/*
 * Switch for a reminder on the day of the event at midnight, backed by
 * MidnightNotificationPreference. The superclass gets a heading plus the texts for the enabled and
 * disabled states, and reads and writes the value through the two overrides.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import com.britevex.birthday.preferences.notifications.MidnightNotificationPreference;
import com.britevex.standardfragments.BooleanPreferenceFragment;

public class SectionOnTheDayAtMidnight extends BooleanPreferenceFragment {

    public SectionOnTheDayAtMidnight() {
        super(R.string.preferences_notifications_midnight_reminder_heading,
                R.string.preferences_notifications_midnight_reminder_enabled,
                R.string.preferences_notifications_midnight_reminder_disabled);
    }

    @Override
    protected boolean getSettingValue() {
        return MidnightNotificationPreference.load(getApplicationContext());
    }

    @Override
    protected void setSettingValue(boolean newValue) {
        MidnightNotificationPreference.save(getApplicationContext(),newValue);
    }
}
