/*
 * Builds the 61 labels for a warning-period choice list, where each index equals its number of
 * days: 0 means no warning, 1 uses a singular string, and 2 to 60 fill the days parameter of a
 * template.
 */
package com.britevex.birthday.domain.preferences;

import com.britevex.R;

import android.content.Context;

import com.britevex.birthday.domain.utils.TextUtils;

public class Charsequence60Days {
    public static CharSequence[] createItems(Context context) {
		CharSequence[] items;
		int itemCount = 61;
		int i;
	    items = new String[itemCount];
	    items[0] = context.getString(R.string.preferences_no_warning_period);
	    items[1] = context.getString(R.string.preferences_warning_period_one_day);
	    String value = context.getString(R.string.preferences_warning_period);
	    // Example: i=7 replaces the days parameter in the template with "7".
	    for(i=2;i<=60;i++) {
	    	items[i] = TextUtils.replaceParam("days", Integer.toString(i), value);
	    }
		return items;
	}
}
