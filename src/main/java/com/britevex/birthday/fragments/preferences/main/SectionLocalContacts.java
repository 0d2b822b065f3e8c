package com.britevex.birthday.fragments.preferences.main;

import com.britevex.birthday.activities.preferences.Preferences_LocalContacts;
import com.britevex.resources.ResourceIds;
import com.britevex.standardfragments.ActivityPreferenceFragment;

/**
 * Main-page entry that opens the local contacts preferences activity.
 */
public class SectionLocalContacts extends ActivityPreferenceFragment {

    public SectionLocalContacts() {
        super(ResourceIds.StringIds.preferences_local_contacts, ResourceIds.StringIds.preferences_local_contacts_subtitle, Preferences_LocalContacts.class);
    }

}
