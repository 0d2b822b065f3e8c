/*
 * A main-settings row that hands the debugging title, its subtitle and Preferences_Debugging.class
 * to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_Debugging;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionDebugging extends ActivityPreferenceFragment {

    public SectionDebugging() {
        super(R.string.preferences_debugging, R.string.preferences_debugging_subtitle, Preferences_Debugging.class);
    }

}
