/*
 * Reads and writes one boolean preference for showing only internal contacts, stored under a short
 * key without a package prefix; isShowOnlyInternalContacts returns false until true has been
 * saved.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class InternalContactsPrefs {
    public static void setShowOnlyInternalContacts(Context context, boolean showOnlyInternalContacts){
        Preferences2.setPrefBoolean(context, SHOW_ONLY_INTERNAL_CONTACTS, showOnlyInternalContacts);
    }

    public static boolean isShowOnlyInternalContacts(Context context){
        return Preferences2.getPrefBoolean(context, SHOW_ONLY_INTERNAL_CONTACTS, false);
    }

    private static final String SHOW_ONLY_INTERNAL_CONTACTS = "ShowOnlyInternalContactsPreference";
}
