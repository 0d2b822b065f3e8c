/*
 * Preferences screen for local contacts: it supplies its layout and a visible title with a back
 * action, and adds nothing else to the themed base activity.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_LocalContacts extends ThemedMockedFragmentActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preferences_local_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.BACK);
    }
}
