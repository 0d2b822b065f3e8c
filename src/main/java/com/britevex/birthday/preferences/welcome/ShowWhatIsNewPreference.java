/*
 * Stores one int version number under KEY through Preferences. load passes DEFAULT 0 as the
 * fallback, and clear removes the key.
 */
package com.britevex.birthday.preferences.welcome;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowWhatIsNewPreference {
    protected static final String KEY = "com.britevex.welcome.what_is_new.ShowWhatIsNewPreference";
    /**
     * Not final, so reassigning it changes load's fallback.
     */
    public static int DEFAULT = 0;
    
    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    }

    public static int load(Context context) {
        return Preferences.getInt(context,KEY, DEFAULT);
    }

    public static void save(Context context, int version) {
         Preferences.putInt(context,KEY, version);
    }
}
