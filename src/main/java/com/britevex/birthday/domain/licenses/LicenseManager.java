package com.britevex.birthday.domain.licenses;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

/**
 * Allows to check if certain features are licensed (= available) within this version.
 * Maps license data to preferences.
 * Simplifies inspecting the preferences to check if a certain feature is available.
 *
 */
public class LicenseManager {

    /**
     * Anything not licensed explicitly counts as not licensed.
     */
    public static boolean isLicensed(Context context, String key){
        return Preferences.getBool(context,key,false);
    }

    public static void licenseFeature(Context context, String key){
        Preferences.putBool(context,key,true);
    }

    /**
     * After removal isLicensed returns false again.
     */
    public static void remove(Context context, String key){
        Preferences.remove(context,key);
    }
}
