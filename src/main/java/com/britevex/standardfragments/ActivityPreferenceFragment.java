/*
 * Preference section row that starts the activity class given at construction when tapped; the
 * heading, subtitle and click wiring come from the section base class.
 */
package com.britevex.standardfragments;

import android.content.Intent;
import android.view.View;

public class ActivityPreferenceFragment extends PreferenceSectionFragment {
    protected Class<?> activityToStart;

    public ActivityPreferenceFragment(int headingId, int subtitleId, Class<?> activityToStart) {
        super(headingId, subtitleId);
        this.activityToStart = activityToStart;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(),activityToStart);
        getActivity().startActivity(intent);
    }
}
