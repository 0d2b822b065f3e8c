/*
 * Mirrors the stored InvisibleContacts boolean, default true, in a static cache that load and save
 * both refresh.
 */
package com.britevex.birthday.preferences.contacts;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class InvisibleContactsPreferences {
    public final static String SHOW_INVISIBLE = "InvisibleContacts";
    private final static boolean DEFAULT = true;


    /**
     * showInvisible() returns this cache, which reflects storage only after load or save has run
     * in this process and is true before then.
     */
    static protected boolean showInvisible=DEFAULT;

    public static boolean load(Context context) {
        showInvisible = Preferences.getBool(context, SHOW_INVISIBLE, DEFAULT);
        return showInvisible;
    }

    public static void save(Context context, boolean showInvisible) {
        // The cache changes even when a null context stops the write.
        InvisibleContactsPreferences.showInvisible = showInvisible;
        Preferences.putBool(context,SHOW_INVISIBLE,showInvisible);
    }

    public static boolean showInvisible() {
        return showInvisible;
    }

}
