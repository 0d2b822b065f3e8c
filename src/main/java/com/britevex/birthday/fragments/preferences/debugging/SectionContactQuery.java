/*
 * A boolean preference row whose value is the static field LoaderState.cancelled rather than a
 * stored setting. The value lasts only while the process runs and is shared with all code that
 * reads that field.
 */
package com.britevex.birthday.fragments.preferences.debugging;

import com.britevex.R;

import com.britevex.contacts2.provider.LoaderState;
import com.britevex.standardfragments.BooleanPreferenceFragment;

public class SectionContactQuery extends BooleanPreferenceFragment {


    public SectionContactQuery() {
        super(R.string.preferences_debugging_contact_query_title,
                R.string.preferences_debugging_contact_query_subtitle_enabled,
                R.string.preferences_debugging_contact_query_subtitle_disabled);
    }

    @Override
    protected boolean getSettingValue() {
        return LoaderState.cancelled;
    }

    @Override
    protected void setSettingValue(boolean enabled) {
        LoaderState.cancelled = enabled;
    }
}
