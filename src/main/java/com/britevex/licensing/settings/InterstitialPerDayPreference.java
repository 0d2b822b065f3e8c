/*
 * Records the local-time bounds of the current calendar day as two longs in preferences and later
 * tests a time stamp against them. storeTodayWindow must run first: until then both bounds read as
 * 0, so every positive time stamp counts as outside.
 */
package com.britevex.licensing.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.util.Preferences2;

import java.util.Calendar;

/**
 * Stores the start and the end of the current day, so that a time stamp
 * can be checked against the time window for "Today".
 */
public class InterstitialPerDayPreference {
    private static final String PREFERENCE_INTERSTITIAL_PER_DAY = "com.britevex.licensing.preferences.InterstitialPerDayPreference";
    private static final String PREFERENCE_INTERSTITIAL_PER_DAY_START = PREFERENCE_INTERSTITIAL_PER_DAY + ".Start";
    private static final String PREFERENCE_INTERSTITIAL_PER_DAY_END = PREFERENCE_INTERSTITIAL_PER_DAY + ".End";

    public static void storeTodayWindow(final Context context) {
        final Calendar today = Calendar.getInstance();
        // Zeroing hour, minute, second and millisecond of the current time gives midnight at the
        // start of today in the default time zone.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long timeStart = today.getTimeInMillis();

        // The same calendar object is reused, so the end falls on that same date at 23:59:59.999.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
        long timeEnd = today.getTimeInMillis();

        SharedPreferences.Editor edit = Preferences2.getEditor(context);
        // With no editor nothing is written, and any window stored earlier stays in effect.
        if (edit != null) {
            edit.putLong(PREFERENCE_INTERSTITIAL_PER_DAY_END, timeEnd);
            edit.putLong(PREFERENCE_INTERSTITIAL_PER_DAY_START, timeStart);
            edit.commit();
        }
    }

    public static boolean isOutsideTodayWindow(final Context context, long timeStamp) {
        long start= Preferences2.getPrefLong(context, PREFERENCE_INTERSTITIAL_PER_DAY_START, 0L);
        long end= Preferences2.getPrefLong(context, PREFERENCE_INTERSTITIAL_PER_DAY_END, 0L);

        // Both bounds are inclusive, so a stamp equal to start or end is inside; a stamp from
        // yesterday evening is below start and returns true.
        return (timeStamp<start) || (timeStamp>end);
    }
}
