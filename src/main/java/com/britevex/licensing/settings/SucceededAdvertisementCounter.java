/*
 * Keeps a persistent count of successful advertisement attempts in preferences. A read defaults to
 * 0 when the key is missing, and increment reads the stored count and writes it back plus one.
 */
package com.britevex.licensing.settings;

import android.content.Context;

import com.britevex.util.Preferences2;

public class SucceededAdvertisementCounter {
    private static final String PREFERENCE_ADVERTISMENT_SUCCEDED_ATTEMPTS = "com.britevex.licensing.preferences.AdvertisementSuccededAttempts";

    public static int getSucceededAttempts(final Context context) {
        return Preferences2.getPrefInt(context, PREFERENCE_ADVERTISMENT_SUCCEDED_ATTEMPTS, 0);
    }

    public static void incrementSucceededAttempts(final Context context) {
        int succeededAttempts = getSucceededAttempts(context);
        Preferences2.setMainPrefInt(context, PREFERENCE_ADVERTISMENT_SUCCEDED_ATTEMPTS, succeededAttempts + 1);
    }

    /**
     * Deleting the key makes getSucceededAttempts fall back to 0 on its next call.
     */
    public static void resetSucceededAttempts(final Context context) {
        Preferences2.removePref(context, PREFERENCE_ADVERTISMENT_SUCCEDED_ATTEMPTS);
    }
}
