/*
 * Main preferences page: supplies its layout, shows a visible title with a back icon, and
 * registers this page's help resource; everything else is left to the themed base activity.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_MainPage extends ThemedMockedFragmentActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preferences_main_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.BACK);
        setHelpResourceId(R.string.help_url_preferences_main_page);
    }
}
