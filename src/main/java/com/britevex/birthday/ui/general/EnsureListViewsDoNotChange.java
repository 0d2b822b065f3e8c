package com.britevex.birthday.ui.general;

import android.os.Bundle;
import android.widget.AbsListView;

/**
 * Keeps the first visible row of a list or grid across a re-creation of its activity.
 */
public class EnsureListViewsDoNotChange {
    private static final String FIRST_VISIBLE = "EnsureListViewsDoNotChange.FirstVisible";

    /**
     * The saved first visible position, or 0 when nothing was saved.
     */
    public static int restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return 0;
        return savedInstanceState.getInt(FIRST_VISIBLE, 0);
    }

    public static void onSaveInstanceState(Bundle outState, AbsListView list) {
        if (list != null) outState.putInt(FIRST_VISIBLE, list.getFirstVisiblePosition());
    }
}
