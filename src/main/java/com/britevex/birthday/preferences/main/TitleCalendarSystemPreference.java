/*
 * Persists which calendar system is shown in the title by storing the CalendarType constant's name
 * as a string. An absent entry yields USE_DEFAULT.
 */
package com.britevex.birthday.preferences.main;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;
import com.britevex.calendar.CalendarType;

public class TitleCalendarSystemPreference {
    public static final String PREFERENCE = "TitleCalendarSystemPreference";
    public static final CalendarType DEFAULT = CalendarType.USE_DEFAULT;

    static public CalendarType load(Context context) {
        // Enum.valueOf throws IllegalArgumentException if the stored string names no CalendarType
        // constant, so renaming a constant breaks values saved under the old name.
        return CalendarType.valueOf(Preferences.getString(context,PREFERENCE,DEFAULT.toString()));
    }

    static public void save(Context context,CalendarType value) {
        Preferences.putString(context,PREFERENCE,value.toString());
    }
}
