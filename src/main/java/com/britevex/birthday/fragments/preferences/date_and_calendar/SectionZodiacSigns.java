/*
 * Connects the generic boolean preference row to the stored zodiac-sign setting, giving it a
 * heading and one subtitle for each state. Reading and writing go directly through
 * ShowZodiacsPreference.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import com.britevex.birthday.preferences.contacts.ShowZodiacsPreference;
import com.britevex.standardfragments.BooleanPreferenceFragment;

public class SectionZodiacSigns extends BooleanPreferenceFragment {

    public SectionZodiacSigns() {
        super(
                R.string.contact_details_zodiac_sign_heading,
                R.string.preferences_zodiac_sign_subtitle_enabled,
                R.string.preferences_zodiac_sign_subtitle_disabled
        );
    }

    @Override protected boolean getSettingValue() {
        return ShowZodiacsPreference.load(getApplicationContext());
    }

    /**
     * No refresh is requested here, unlike the date-order row, so views already built keep their
     * current zodiac display until they are reloaded elsewhere.
     */
    @Override protected void setSettingValue(boolean newValue) {
        ShowZodiacsPreference.save(getApplicationContext(), newValue);
    }

}
