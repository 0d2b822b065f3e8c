package com.britevex.util;

import android.content.Context;

import com.britevex.cursor.ApplicationMode;

/**
 * Whether the app runs in debug mode, which shows extra information on some screens.
 */
public class DebugMode {

    public static boolean isEnabled(Context context) {
        return ApplicationMode.isDebugModeActive(context);
    }
}
