/*
 * Shows a checkbox bound to the debug-alarms setting. onCreate reads the stored value with
 * DebugAlarmsPreference.load, mirrors it into the checkbox, and writes each later change back
 * through DebugAlarmsPreference.save. A tap anywhere in the surrounding section toggles the
 * checkbox and so fires the same saving listener. The section is shown only when
 * ApplicationMode.isDebugCertSigned is true.
 */
package com.britevex.birthday.fragments.preferences.debugging;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.birthday.preferences.debugging.DebugAlarmsPreference;
import com.britevex.cursor.ApplicationMode;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DebugAlarms extends ActivityComponent {

    CompoundButton checkBox;

    public DebugAlarms(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        boolean enableAlarms = DebugAlarmsPreference.load(getParent());
        checkBox = (CompoundButton) getParent().findView(R.id.debugAlarms);
        // The state is set before the listener is attached, so restoring the loaded value does not
        // write it back.
        checkBox.setChecked(enableAlarms);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                DebugAlarmsPreference.save(getParent(), value);
            }
        });

        View sectionLayout= getParent().findView(R.id.section_debugAlarms);
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePreference();
            }
        });

        // GONE rather than INVISIBLE, so a hidden section takes no layout space.
        sectionLayout.setVisibility(ApplicationMode.isDebugCertSigned(getParent()) ? View.VISIBLE : View.GONE);
    }

    /**
     * toggle flips the checked state and notifies the change listener, which saves the new value.
     */
    protected void togglePreference() {
        checkBox.toggle();
    }
}
