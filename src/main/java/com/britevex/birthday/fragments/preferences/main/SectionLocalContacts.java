/*
 * A main-settings row that passes the local-contacts title, its subtitle and
 * Preferences_LocalContacts.class to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_LocalContacts;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionLocalContacts extends ActivityPreferenceFragment {

    public SectionLocalContacts() {
        super(R.string.preferences_local_contacts, R.string.preferences_local_contacts_subtitle, Preferences_LocalContacts.class);
    }

}
