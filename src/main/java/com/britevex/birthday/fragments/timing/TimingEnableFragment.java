/*
 * Binds a settings row to the capture-timing preference. The checkbox starts from the stored flag,
 * and tapping anywhere on the row toggles it. Every change is written to the preference at once
 * and refreshes the subtitle and the visibility of the timing list. onCreate must run before the
 * other methods, because it looks up the four views they use without null checks.
 */
package com.britevex.birthday.fragments.timing;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.contacts2.preferences.CaptureTimingPrefs;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class TimingEnableFragment extends ActivityComponent {
    public TimingEnableFragment(MockedFragmentActivity parent) {
        super(parent);
    }

    View             section;
    View             list;
    CompoundButton   checkbox;
    TextView         subtitle;

    private void initCheckbox() {
        boolean isEnabled = CaptureTimingPrefs.isCaptureTimingEnabled(getParent());
        // The stored state is set before the listener is attached, so restoring it does not save
        // it again or refresh the subtitle.
        checkbox.setChecked(isEnabled);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CaptureTimingPrefs.setCaptureTimingEnabled(getParent(),isChecked);
                onSubtitleChanged();
            }
        });
    }

    private void initSection() {
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle fires the checkbox listener, so a tap on the row goes through the same
                // save-and-refresh path as a tap on the checkbox.
                checkbox.toggle();
            }
        });
    }

    private void onSubtitleChanged() {
        // The flag is read back from the preference, not from the checkbox, so the subtitle and
        // list always show what was stored.
        boolean isEnabled = CaptureTimingPrefs.isCaptureTimingEnabled(getParent());
        String text;
        if ( isEnabled )
            text = getParent().getString(R.string.preferences_debugging_timing_subtitle_enabled);
        else
            text = getParent().getString(R.string.preferences_debugging_timing_subtitle_disabled);
        subtitle.setText(text);

        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        int visibility = isEnabled?View.VISIBLE:View.GONE;
        list.setVisibility(visibility);
    }

    @Override
    public void onCreate() {
        list = getParent().findViewById(R.id.timing);
        section = getParent().findView(R.id.showTimingData);
        checkbox = (CompoundButton)  getParent().findView(R.id.enableTiming);
        subtitle = (TextView) getParent().findView(R.id.subtitle_enableTimng);

        initSection();
        initCheckbox();
        // Runs once after setup so the subtitle and list match the stored flag before any user
        // input.
        onSubtitleChanged();
    }

}
