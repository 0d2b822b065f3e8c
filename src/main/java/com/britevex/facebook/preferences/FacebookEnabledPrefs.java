/*
 * Stores and reads a single boolean flag under one preference key through Preferences; a flag that
 * was never written reads as false.
 */
package com.britevex.facebook.preferences;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class FacebookEnabledPrefs {
    public static void setFacebookEnabled(Context context,boolean value) {
        Preferences.putBool(context,"com.britevex.fb.preferences.FacebookEnabledPreference",value);
    }


    public static boolean isFacebookEnabled(Context context) {
        return Preferences.getBool(context, "com.britevex.fb.preferences.FacebookEnabledPreference", false);
    }
}
