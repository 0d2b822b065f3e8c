/*
 * Records as one boolean under KEY whether the welcome screen has been shown. load falls back to
 * false, and clear removes the key so load reports false again.
 */
package com.britevex.birthday.preferences.welcome;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class WelcomeScreenShown {
    protected static final String KEY = "com.britevex.welcome.preferences.WelcomeScreenShown";

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public static boolean load(Context context) {
        return Preferences.getBool(context, KEY, false);
    }
    
    public static void save(Context context, boolean shown) {
         Preferences.putBool(context,KEY, shown);
    }
}
