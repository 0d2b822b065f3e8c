/*
 * Reads whether invisible contacts should be shown; the boolean defaults to true, and nothing in
 * this class writes it.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class InvisibleContactsPrefs {
    public static boolean shouldShowInvisibleContacts(Context context) {
        return Preferences2.getPrefBoolean(context, INVISIBLE_CONTACTS, true);
    }

    private static final String INVISIBLE_CONTACTS = "InvisibleContacts";
}
