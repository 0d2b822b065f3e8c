/*
 * A main-settings row for global settings, tied to Preferences_Global. onCreateView builds the
 * usual row through the base class. It keeps that row only when LicenseManager reports the
 * LicenseFeatures.PAID_VERSION license and otherwise returns an empty placeholder view.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevex.birthday.activities.preferences.Preferences_Global;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionGlobal extends ActivityPreferenceFragment {

    public SectionGlobal() {
        super(R.string.preferences_global_settings_heading, R.string.preferences_global_settings_heading2_subtitle, Preferences_Global.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is always created, even when it is then discarded.
        View view = super.onCreateView(inflater,container,savedInstanceState);

        if (LicenseManager.isLicensed(getApplicationContext(), LicenseFeatures.PAID_VERSION))
            return view;

        // An unlicensed build gets a bare View with no content in place of the row.
        return new View(getApplicationContext());
    }
}
