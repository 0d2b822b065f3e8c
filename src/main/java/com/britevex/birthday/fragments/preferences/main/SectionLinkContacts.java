/*
 * A main-settings row that passes the contact-links heading, its subtitle and
 * Preferences_LinkContacts.class to ActivityPreferenceFragment.
 */
package com.britevex.birthday.fragments.preferences.main;

import com.britevex.R;

import com.britevex.birthday.activities.preferences.Preferences_LinkContacts;
import com.britevex.standardfragments.ActivityPreferenceFragment;

public class SectionLinkContacts extends ActivityPreferenceFragment {

    public SectionLinkContacts() {
        super(R.string.fragment_preferences_main_page_links_heading, R.string.fragment_preferences_main_page_links_subtitle, Preferences_LinkContacts.class);
    }

}
