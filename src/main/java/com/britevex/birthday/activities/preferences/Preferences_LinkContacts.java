/*
 * Preferences screen that ties two layout sections to dialogs: one opens a RecreateLinks dialog,
 * the other a ManualLinks dialog. Each ShowDialog helper is built during field initialization with
 * this activity and a section view id. Each is switched on by calling its onCreate after
 * super.onCreate has run.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ShowDialog;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.preferences.localcontact.ManualLinks;
import com.britevex.birthday.fragments.preferences.localcontact.RecreateLinks;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_LinkContacts extends ThemedMockedFragmentActivity {
    public static final int REQUEST_CODE_RECREATE = 10;
    public static final int REQUEST_CODE_MANUAL = 11;

    /**
     * The dialog is shown through the fragment manager that the helper's getParent() returns,
     * under the tag "recreateLinks".
     */
    ShowDialog onRecreateLinks = new ShowDialog(this,R.id.section_recreate) {
        @Override
        public void onShowDialog() {
            new RecreateLinks().show(getParent().getSupportFragmentManager(), "recreateLinks");
        }
    };

    ShowDialog onManualLinks = new ShowDialog(this,R.id.section_manual) {
        @Override
        public void onShowDialog() {
            new ManualLinks().show(getParent().getSupportFragmentManager(),"manualLinks");
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preferences_link_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.BACK);
        setHelpResourceId(R.string.help_url_preferences_link_contacts);
        // The helpers exist from field initialization, but they are only activated here, after the
        // base class has finished its own setup.
        onRecreateLinks.onCreate();
        onManualLinks.onCreate();
    }
}
