/*
 * Exposes a checkbox that overrides debug mode. onCreate reads DebugModePrefs.isDebugMode, shows
 * the result in the checkbox, and writes every change back with DebugModePrefs.setDebugMode. A tap
 * on the surrounding section toggles the checkbox, so it passes through the same saving listener.
 * The section is visible only when ApplicationMode.isDebugCertSigned returns true and is GONE
 * otherwise.
 */
package com.britevex.birthday.fragments.preferences.debugging;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.cursor.ApplicationMode;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.util.DebugModePrefs;

public class OverrideDebugMode extends ActivityComponent {

    CompoundButton checkBox;

    public OverrideDebugMode(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // enableAlarms holds the debug-mode flag read here.
        boolean enableAlarms = DebugModePrefs.isDebugMode(getParent());
        checkBox = (CompoundButton) getParent().findView(R.id.overrideDebug);
        // The state is set before the listener is attached, so loading does not trigger a save.
        checkBox.setChecked(enableAlarms);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                DebugModePrefs.setDebugMode(getParent(), value);
            }
        });

        View sectionLayout= getParent().findView(R.id.overrideDebugSection);
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePreference();
            }
        });

        sectionLayout.setVisibility(ApplicationMode.isDebugCertSigned(getParent()) ? View.VISIBLE : View.GONE);
    }

    /**
     * toggle flips the state and triggers onCheckedChanged, which persists it.
     */
    protected void togglePreference() {
        checkBox.toggle();
    }
}
