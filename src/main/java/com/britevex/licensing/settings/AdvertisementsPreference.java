/*
 * Reads and writes one boolean under a fixed preference key. The getter falls back to false, so
 * advertisements count as not accepted until true is stored, which LicenseWorkflow does once the
 * acceptance screen returns OK.
 */
package com.britevex.licensing.settings;

import android.content.Context;

import com.britevex.util.Preferences2;

/**
 * Stores whether the user accepted advertisements.
 */
public class AdvertisementsPreference {
    private static final String PREFERENCE_ADVERTISMENTS = "com.britevex.licensing.PreferenceAdvertisments";

    public static void setAdvertisementsEnabled(final Context context, final boolean advertisementsEnabled) {
        Preferences2.setPrefBoolean(context, PREFERENCE_ADVERTISMENTS, advertisementsEnabled);
    }

    public static boolean isAdvertisementsEnabled(final Context context) {
        return Preferences2.getPrefBoolean(context, PREFERENCE_ADVERTISMENTS, false);
    }
}
