/*
 * Caches the date format int in a static field and mirrors it to the stored preference
 * "DateFormat". getDateFormat returns the cached value, which stays 0 until a load or save runs.
 */
package com.britevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.util.Preferences2;

/**
 * Saves and loads the date format to be used.
 */
public class DateFormatPreference
{
    static int dateFormat=0;

    public static int getDateFormat()
    {
        return dateFormat;
    }

    /**
     * Loads the date format.
     * @param context the context
     * @return the current setting, or 0 if the preferences are not available
     */
    public static int loadDateFormat(Context context)
    {
        SharedPreferences prefs = Preferences2.getPreferences(context);
        if (prefs==null)
        {
            // With no preferences available this returns 0 and leaves the cache unchanged.
            return 0;
        }

        // The cached value is the default, so a missing key keeps whatever was last loaded or
        // saved instead of resetting to 0.
        dateFormat=prefs.getInt("DateFormat", dateFormat);
        return dateFormat;
    }

    public static void saveDateFormat(Context context, int aDateFormat)
    {
        dateFormat=aDateFormat;
        Preferences2.setMainPrefInt(context,"DateFormat",dateFormat);
    }
}
