/*
 * Base activity that applies the app's saved theme before the standard fragment-activity setup
 * runs.
 */
package com.britevex.birthday.activities.helpers;

import android.os.Bundle;

import com.britevex.birthday.preferences.main.DefaultTheme;
import com.britevex.standardfragments.MockedFragmentActivity;

public abstract class ThemedMockedFragmentActivity extends MockedFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme goes on before super.onCreate so views built during setup use it.
        DefaultTheme.loadAndApply(this);
        super.onCreate(savedInstanceState);
    }

}
