/*
 * Same theming step as the other themed base, for activities started only once.
 */
package com.britevex.birthday.activities.helpers;

import android.os.Bundle;

import com.britevex.birthday.preferences.main.DefaultTheme;
import com.britevex.standardfragments.StartOnceActivity;

public abstract class ThemedStartActivityOnlyOnce extends StartOnceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DefaultTheme.loadAndApply(this);
        super.onCreate(savedInstanceState);
    }
}
