/*
 * Persists the name display order as a string preference and rebuilds a NameFormatter from it.
 * saveDisplayName stores the toString() of the formatter's order, and loadDisplayName feeds that
 * text back through setOrder on a new formatter, defaulting to the text of NameOrder.DEFAULT when
 * nothing is stored.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.contacts2.fields.NameFormatter;
import com.britevex.util.Preferences2;

public class DisplayNamePrefs {

    public static final String defaultDisplayName = NameFormatter.NameOrder.DEFAULT.toString();

    public static NameFormatter loadDisplayName(Context context) {
        String defaultValue = defaultDisplayName;
        final String order = Preferences2.getPrefString(context, DISPLAY_NAME, defaultValue);

        NameFormatter nameFormat = new NameFormatter();
        nameFormat.setOrder(order);
        return nameFormat;
    }

    public static void saveDisplayName(Context context, NameFormatter nameOrder) {
        // The formatter and its order must be non-null, since toString is called on the order
        // directly.
        Preferences2.setPrefString(context, DISPLAY_NAME, nameOrder.getOrder().toString());
    }

    private static final String DISPLAY_NAME = "com.britevex.contacts.DisplayNamePreference";
}
