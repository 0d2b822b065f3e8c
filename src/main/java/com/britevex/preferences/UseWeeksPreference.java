/*
 * Stores a flag for using weeks on the upcoming date, cached in a static field and persisted under
 * "useWeeksForUpcomingDate". Callers pass it in as an int through saveUseWeeks and read it back as
 * 1 or 0 through getUseWeeksValue, or use the boolean form through loadUseWeeks and getUseWeeks.
 */
package com.britevex.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

/**
 * Saves and loads whether weeks are used for the upcoming date.
 */
public class UseWeeksPreference
{
    protected static boolean useWeeks=false;

    public static int getUseWeeksValue()
    {
        return useWeeks ? 1 : 0;
    }

    /**
     * Defines whether weeks are used for the upcoming date.
     * @param context the context
     * @param aUseWeeksForUpcomingDate the new setting
     */
    public static void saveUseWeeks(Context context, int aUseWeeksForUpcomingDate)
    {
        useWeeks=toBoolean(aUseWeeksForUpcomingDate);
        Preferences2.setPrefBoolean(context, "useWeeksForUpcomingDate", useWeeks);
    }

    private static boolean toBoolean(int aUseWeeksForUpcomingDate)
    {
        // Any nonzero value counts as true, negatives included; for example, saving 5 stores true,
        // and getUseWeeksValue then returns 1.
        return (aUseWeeksForUpcomingDate!=0) ? true : false;
    }

    public static boolean loadUseWeeks(Context context)
    {
        useWeeks=Preferences2.getPrefBoolean(context,"useWeeksForUpcomingDate",false);
        return useWeeks;
    }

    public static boolean getUseWeeks()
    {
        return useWeeks;
    }
}
