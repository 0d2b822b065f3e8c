/*
 * A main-settings row that passes the calendar-settings title, its subtitle and
 * Preferences_DateAndCalendar.class to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_DateAndCalendar;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionDateAndCalendar extends ActivityPreferenceFragment {

    public SectionDateAndCalendar() {
        super(R.string.preferences_calendar_settings, R.string.preferences_calendar_settings_subtitle, Preferences_DateAndCalendar.class);
    }

}
