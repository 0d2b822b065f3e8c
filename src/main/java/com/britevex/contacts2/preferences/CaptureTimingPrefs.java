/*
 * Stores and reads one on/off flag for timing capture as a boolean preference;
 * isCaptureTimingEnabled reports false until true has been saved.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class CaptureTimingPrefs {
    public static void setCaptureTimingEnabled(Context context, boolean captureTiming){
        Preferences2.setPrefBoolean(context, CAPTURE_TIMINGS, captureTiming);
    }

    public static boolean isCaptureTimingEnabled(Context context){
        return Preferences2.getPrefBoolean(context, CAPTURE_TIMINGS, false);
    }

    private static final String CAPTURE_TIMINGS = "com.britevex.contacts2.preferences.CaptureTimingPreference";
}
