/*
 * Stores and reads a debug-mode override flag in the main application preferences under one fixed
 * key. Writing goes through Preferences2, which also requests a backup, and reading gives false
 * for a null context or an unset flag.
 */
package com.britevex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugModePrefs
{
    public static void setDebugMode(Context context, boolean debugMode)
    {
        Preferences2.setPrefBoolean(
                context,"com.britevex.birthdayviewer.preferences.OverrideDebugModePreference",
                debugMode);
    }

    public static boolean isDebugMode(Context context)
    {
        boolean result = false;
        SharedPreferences preferences = Preferences2.getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getBoolean("com.britevex.birthdayviewer.preferences.OverrideDebugModePreference", false);
        }
        return result;
    }

}
