/*
 * Binds a checkbox to the synchronous-task debug flag and keeps a subtitle saying whether the task
 * mode is main thread or separate thread. onCreate first calls initCheckbox, which loads the flag,
 * sets the checkbox and subtitle, and installs a listener that saves each change and refreshes the
 * subtitle. It then calls initSection, which makes a tap on the section row toggle the checkbox.
 */
package com.britevex.birthday.fragments.preferences.debugging;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.preferences.debugging.DebugContactDetailsSynchronousTask;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DebugContactDetails extends ActivityComponent {

    CompoundButton checkBox;
    TextView subtitle;
    View section;

    public DebugContactDetails(MockedFragmentActivity parent) {
        super(parent);
    }

    private void initCheckbox() {
        boolean worker = DebugContactDetailsSynchronousTask.load(getParent());
        checkBox = (CompoundButton) getParent().findView(R.id.synchronousTask);
        checkBox.setChecked(worker);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                DebugContactDetailsSynchronousTask.save(getParent(), value);
                onSubtitleChanged(value);
            }
        });
        // The listener fires only on later changes, so the subtitle must be set once here for the
        // loaded value.
        onSubtitleChanged(worker);
    }

    private void initSection() {
        section = getParent().findView(R.id.section_synchronousContactDetails);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling goes through the checkbox so its listener both saves the value and
                // updates the subtitle.
                checkBox.toggle();
            }
        });
    }

    /**
     * Looks up the subtitle view on every call. It shows the main-thread text when enabled is true
     * and the separate-thread text otherwise, so a stored false shows the separate-thread string.
     */
    private void onSubtitleChanged(boolean enabled) {
        subtitle = (TextView) getParent().findView(R.id.synchronousTask_subtitle);
        String mainThread = getParent().getString(R.string.preferences_debugging_task_mode_main_thread);
        String separateThread = getParent().getString(R.string.preferences_debugging_task_mode_separate_thread);
        String text = enabled ? mainThread : separateThread;
        subtitle.setText(text);
    }

    @Override
    public void onCreate() {
        // initCheckbox assigns checkBox, which the section's click handler later dereferences.
        initCheckbox();
        initSection();
    }
}
