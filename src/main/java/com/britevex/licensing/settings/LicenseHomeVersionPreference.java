/*
 * Persists a single boolean flag in preferences under a fixed key. The setter stores whatever
 * value it is given, and the getter returns false until a value has been stored.
 */
package com.britevex.licensing.settings;

import android.content.Context;

import com.britevex.util.Preferences2;

public class LicenseHomeVersionPreference {
    private static final String PREFERENCE_LICENSE_HOME_VERSION = "com.britevex.licensing.LicenseHomeVersion";

    public static void setLicenseHomeVersion(final Context context, final boolean licenseToShow) {
        Preferences2.setPrefBoolean(context, PREFERENCE_LICENSE_HOME_VERSION, licenseToShow);
    }

    public static boolean isLicenseHomeVersion(final Context context) {
        return Preferences2.getPrefBoolean(context, PREFERENCE_LICENSE_HOME_VERSION, false);
    }
}
