/*
 * Binds a seek bar to the font size preference for widget names. onCreate caps the bar at
 * MAX_VALUE and shows the stored value as both the bar position and a number. After that, each
 * progress change updates the number, saves the value at once and notifies the optional listener.
 * Nothing waits for the drag to end, so every intermediate value is written.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.widget.SeekBar;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.WidgetFontSizeNamePreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class FontSizeName extends ActivityComponent {
    protected SeekBar seekBar;
    protected TextView value;

    protected PreferenceChanged preferenceChangeListener;

    public FontSizeName(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {
        seekBar = (SeekBar) getParent().findView(R.id.defineFontSizeName);
        value = (TextView) getParent().findView(R.id.defineFontSizeNameValue);

        int currentValue = WidgetFontSizeNamePreference.load(getParent());

        // The maximum is set before the progress so that a stored value above the bar's default
        // maximum of 100 is not clamped.
        seekBar.setMax(WidgetFontSizeNamePreference.MAX_VALUE);
        // The stored value is set before the listener is attached, so loading it neither saves nor
        // notifies.
        seekBar.setProgress(currentValue);
        value.setText(Integer.toString(currentValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any later progress change, from code or from the user,
                // is saved and reported.
                value.setText(Integer.toString(progress));
                WidgetFontSizeNamePreference.save(getParent(),progress);

                if ( preferenceChangeListener != null )
                    preferenceChangeListener.onPreferenceChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
