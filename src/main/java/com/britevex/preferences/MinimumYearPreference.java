/*
 * Holds the earliest usable year both as a year and as the milliseconds of January 1 of that year,
 * and publishes the year to DateConstants.firstValidYear. updateMinimumTime derives the other two
 * values from minimumYear, so it runs after every change to the year.
 */
package com.britevex.preferences;

import android.content.Context;

import com.britevex.date.DateConstants;
import com.britevex.util.Preferences2;

import java.util.Calendar;

public class MinimumYearPreference
{
    public static int minimumYear = 1860;
    public static long minimumTimeMillis =0;

    public static int loadMinimumYear(Context context)
    {
        minimumYear =Preferences2.getPrefInt(context, "com.britevex.birthdayviewer.preferences.MinimumYearRestriction",1860);
        // A stored year later than 1860 is capped to 1860 and written back; for example, 1900
        // becomes 1860. Earlier years pass through unchanged.
        if ((minimumYear > 1860))
        {
            minimumYear = 1860;
            saveMinimumYear(context, minimumYear);
        }
        updateMinimumTime();
        return minimumYear;
    }

    public static void updateMinimumTime() {
        Calendar minimumTime = Calendar.getInstance();
        // clear() zeroes every field first, so the result is midnight on January 1 in the default
        // time zone rather than carrying the current time of day. Month 0 is January.
        minimumTime.clear();
        minimumTime.set(minimumYear,0,1);
        minimumTimeMillis =minimumTime.getTimeInMillis();

        DateConstants.firstValidYear = minimumYear;
    }

    public static void saveMinimumYear(Context context, int aMinimumYear)
    {
        Preferences2.setMainPrefInt(context,"com.britevex.birthdayviewer.preferences.MinimumYearRestriction", aMinimumYear);
        minimumYear = aMinimumYear;
        updateMinimumTime();
    }
}
