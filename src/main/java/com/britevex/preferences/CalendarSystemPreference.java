/*
 * Keeps the chosen calendar system as an int in a static cache that mirrors the stored preference
 * "CalendarSystem". Loading refreshes the cache from storage and saving writes both.
 * getCalendarSystem only reads the cache, so it returns 0 until a load or save has run.
 */
package com.britevex.preferences;

import android.content.Context;

import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.util.Preferences2;

/**
 * Saves and loads the selected calendar system.
 */
public class CalendarSystemPreference
{
    protected static int calendarSystem=0;

    /**
     * Gets the current calendar system.
     */
    public static int getCalendarSystem()
    {
        return calendarSystem;
    }

    public static int loadCalendarSystem(Context context)
    {
        calendarSystem=Preferences2.getPrefInt(context,"CalendarSystem",0);
        return calendarSystem;
    }

    public static void saveCalendarSystem(Context context, int aCalendarSystem)
    {
        calendarSystem=aCalendarSystem;
        Preferences2.setMainPrefInt(context,"CalendarSystem", calendarSystem);
    }

    /**
     * Reads storage again on every call instead of using the cache, then maps the int to a
     * CalendarType.
     */
    public static CalendarType getCalendarType(Context context)
    {
        return CalendarTypeMapper.typeOf(loadCalendarSystem(context));
    }
}
