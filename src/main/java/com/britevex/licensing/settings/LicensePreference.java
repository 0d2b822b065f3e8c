/*
 * Persists license acceptance as one boolean preference that defaults to false. LicenseWorkflow
 * reads it to skip the license screen, and sets it true when that screen returns OK.
 */
package com.britevex.licensing.settings;

import android.content.Context;

import com.britevex.util.Preferences2;

public class LicensePreference {
    private static final String PREFERENCE_LICENSE = "com.britevex.betterclock.preferences.PreferenceLicense";

    public static void setLicenseAccepted(final Context context, final boolean licenseAccepted) {
        Preferences2.setPrefBoolean(context, PREFERENCE_LICENSE, licenseAccepted);
    }

    public static boolean isLicenseAccepted(final Context context) {
        return Preferences2.getPrefBoolean(context, PREFERENCE_LICENSE, false);
    }
}
