/*
 * Turns the saved contact sort key into a ContactNameComparators: loadSorting reads the string
 * preference, falling back to SORT_BY_DISPLAY_NAME, and passes it to a fresh comparator through
 * setSortKey.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.contacts2.data.comparators.ContactNameComparators;
import com.britevex.util.Preferences2;

public class ContactSortingPrefs {

    public static final String defaultSort = ContactNameComparators.SORT_BY_DISPLAY_NAME;

    public static ContactNameComparators loadSorting(Context context) {
        String defaultValue = defaultSort;
        String text = Preferences2.getPrefString(context, CONTACT_SORTING, defaultValue);

        // A new object on every call, so callers never share sorting state.
        ContactNameComparators sorting = new ContactNameComparators();
        sorting.setSortKey(text);
        return sorting;
    }

    private static final String CONTACT_SORTING = "com.britevex.contacts.ContactSortingPreference";
}
