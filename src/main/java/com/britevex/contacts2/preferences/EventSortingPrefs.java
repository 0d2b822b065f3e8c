/*
 * Holds the event sort order as an integer preference that defaults to 0; saving goes through
 * setMainPrefInt while loading uses getPrefInt with the same key.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class EventSortingPrefs {
    public static int loadEventSorting(Context context) {
        return Preferences2.getPrefInt(context, EVENT_SORTING, 0);
    }

    public static void saveEventSorting(Context context, int order) {
        Preferences2.setMainPrefInt(context, EVENT_SORTING, order);
    }

    private static final String EVENT_SORTING = "com.britevex.contacts2.EventSortingPreference";
}
