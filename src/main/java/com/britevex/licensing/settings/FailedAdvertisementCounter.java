/*
 * Keeps a persistent count of failed advertisement attempts in preferences. A read gives 0 while
 * the key is absent, and increment reads the current value and writes it back plus one.
 */
package com.britevex.licensing.settings;

import android.content.Context;

import com.britevex.util.Preferences2;

public class FailedAdvertisementCounter {
    private static final String PREFERENCE_ADVERTISMENT_FAILED_ATTEMPTS = "com.britevex.licensing.preferences.AdvertisementFailedAttempts";

    public static int getFailedAttempts(final Context context) {
        return Preferences2.getPrefInt(context, PREFERENCE_ADVERTISMENT_FAILED_ATTEMPTS, 0);
    }

    public static void incrementFailedAttempts(final Context context) {
        int failedAttempts = getFailedAttempts(context);
        Preferences2.setMainPrefInt(context, PREFERENCE_ADVERTISMENT_FAILED_ATTEMPTS, failedAttempts + 1);
    }

    public static void resetFailedAttempts(Context context) {
        // Removing the key rather than writing 0 still makes the next read return 0 through the
        // default.
        Preferences2.removePref(context, PREFERENCE_ADVERTISMENT_FAILED_ATTEMPTS);
    }
}
