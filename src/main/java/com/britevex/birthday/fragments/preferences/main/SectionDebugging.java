package com.britevex.birthday.fragments.preferences.main;

import com.britevex.birthday.activities.preferences.Preferences_Debugging;
import com.britevex.resources.ResourceIds;
import com.britevex.standardfragments.ActivityPreferenceFragment;

/**
 * Main-page entry that opens the debugging preferences activity.
 */
public class SectionDebugging extends ActivityPreferenceFragment {

    public SectionDebugging() {
        super(ResourceIds.StringIds.preferences_debugging, ResourceIds.StringIds.preferences_debugging_subtitle, Preferences_Debugging.class);
    }

}
