/*
 * Lets the user choose the default theme and relaunches the app when that choice changed. onCreate
 * shows the section only if DefaultTheme.isThemingAllowed is true, loads the saved value into the
 * checkbox, keeps a copy, and saves every later change. onDestroy compares the saved value with
 * that copy and, if they differ, starts the package's launch intent with CLEAR_TOP. It skips this
 * when Preferences_Global.DO_NOT_RESTART_DURING_TESTS is set.
 */
package com.britevex.birthday.fragments.preferences.global;

import com.britevex.R;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.britevex.birthday.activities.preferences.Preferences_Global;
import com.britevex.birthday.preferences.main.DefaultTheme;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class GlobalPreferences extends ActivityComponent {

    CompoundButton useDefaultTheme;

    /**
     * The value at onCreate time; onDestroy compares against it to detect a change made on this
     * screen.
     */
    boolean useDefaultThemeValue;

    RelativeLayout globalSettingsLayout;

    public GlobalPreferences(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {

        globalSettingsLayout = (RelativeLayout) getParent().findView(R.id.useDefaultThemeSection);
        useDefaultTheme = (CompoundButton) getParent().findView(R.id.useDefaultTheme);

        // ads is true when theming is allowed; otherwise the whole section is GONE.
        boolean ads = DefaultTheme.isThemingAllowed(getParent());
        globalSettingsLayout.setVisibility(ads ? View.VISIBLE : View.GONE);

        globalSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePreference();
            }
        });

        useDefaultThemeValue = DefaultTheme.load(getParent());
        useDefaultTheme.setChecked(useDefaultThemeValue);
        useDefaultTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                DefaultTheme.save(getParent(), value);
            }
        });
    }

    public void onDestroy() {
        // Returns before any comparison, so no relaunch happens while this flag is set.
        if ( Preferences_Global.DO_NOT_RESTART_DURING_TESTS ) return;
        // Flipping the checkbox twice leaves no change: loaded true, set false, then true again
        // gives true != true, which is false, so there is no restart.
        boolean backgroundChanged = DefaultTheme.load(getParent()) != useDefaultThemeValue;

        if (backgroundChanged) {
            Intent i = getParent().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getParent().getBaseContext().getPackageName());
            // With CLEAR_TOP, if the launch activity is already in the task, the activities above
            // it are finished instead of a new copy being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParent().startActivity(i);
        }
    }

    protected void togglePreference() {
        // performClick runs the checkbox's normal click handling, which flips it and fires the
        // change listener that saves.
        useDefaultTheme.performClick();
    }
}
