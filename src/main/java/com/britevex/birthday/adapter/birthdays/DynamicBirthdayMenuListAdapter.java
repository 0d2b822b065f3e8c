package com.britevex.birthday.adapter.birthdays;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The drawer's rows of the main screen: one row per title, in the order of the array, so a row's
 * position is its action.
 */
public class DynamicBirthdayMenuListAdapter extends ArrayAdapter<String> {
    public DynamicBirthdayMenuListAdapter(Context context, String[] titles) {
        super(context, android.R.layout.simple_list_item_activated_1, titles);
    }
}
