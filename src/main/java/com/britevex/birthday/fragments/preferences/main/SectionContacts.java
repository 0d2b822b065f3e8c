/*
 * A main-settings row that passes the contacts-settings title, its subtitle and
 * Preferences_Contacts.class to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_Contacts;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionContacts extends ActivityPreferenceFragment {

    public SectionContacts() {
        super(R.string.preferences_contacts_settings, R.string.preferences_contacts_settings_subtitle, Preferences_Contacts.class);
    }

}
