/*
 * A boolean preference row for the local-contacts enable setting. The constructor gives the base
 * class a title and one subtitle for each state. getSettingValue and setSettingValue read and
 * write the flag through FacebookEnabledPrefs using the application context.
 */
package com.britevex.birthday.fragments.preferences.localcontact;

import com.britevex.R;

import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.standardfragments.BooleanPreferenceFragment;

public class SectionEnable extends BooleanPreferenceFragment {

    public SectionEnable() {
        super(R.string.preferences_local_contacts_enable, R.string.preferences_local_contacts_enable_subtitle_enabled,R.string.preferences_local_contacts_enable_subtitle_disabled);
    }

    @Override
    protected boolean getSettingValue() {
        return FacebookEnabledPrefs.isFacebookEnabled(getApplicationContext());
    }

    @Override
    protected void setSettingValue(boolean enabled) {
        FacebookEnabledPrefs.setFacebookEnabled(getApplicationContext(), enabled);
    }
}
