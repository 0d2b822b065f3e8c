/*
 * Stores whether the default light theme or the black theme is used, and applies that choice to a
 * context. Both load and loadAndApply read the same key with a default of true, so a fresh install
 * gets MyAppTheme. isThemingAllowed combines a platform check with a license check.
 */
package com.britevex.birthday.preferences.main;

import com.britevex.R;

import android.content.Context;
import android.os.Build;

import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.birthday.preferences.Preferences;

public class DefaultTheme {
    protected static final String KEY = "com.britevex.activities.DefaultTheme";

    static public void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    /**
     * Returns false on any device below API level 11 without asking the license manager; from 11
     * upward the answer is whether the default-theme license feature is licensed.
     */
    static public boolean isThemingAllowed(Context context) {
        if (Build.VERSION.SDK_INT < 11) return false;
        return (LicenseManager.isLicensed(context, LicenseFeatures.DEFAULT_THEME_LICENSE));
    }

    static public boolean load(Context context) {
        return Preferences.getBool(context,KEY,true);
    }

    /**
     * Context.setTheme only affects views inflated after the call, so this has to run before the
     * content is set. Returns the flag so callers can act on which theme was chosen without a
     * second read.
     */
    static public boolean loadAndApply(Context context) {
        final boolean defaultTheme = Preferences.getBool(context,KEY,true);
        if (defaultTheme) context.setTheme(R.style.MyAppTheme);
        else context.setTheme(R.style.MyAppTheme_Black);

        return defaultTheme;
    }

    static public void save(Context context,boolean value) {
        Preferences.putBool(context,KEY,value);
    }
}
