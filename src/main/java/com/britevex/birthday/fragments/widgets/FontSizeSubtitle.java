/*
 * Keeps a seek bar and its number label in sync with the subtitle font size preference. onCreate
 * applies MAX_VALUE as the range, then shows the stored size. From then on, each progress change
 * is displayed, saved immediately and passed to the optional PreferenceChanged listener. The touch
 * start and stop callbacks do nothing, so every step of a drag is persisted.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.widget.SeekBar;
import android.widget.TextView;

import com.britevex.birthday.preferences.widgets.WidgetFontSizeSubtitlePreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class FontSizeSubtitle extends ActivityComponent {
    protected SeekBar seekBar;
    protected TextView value;

    protected PreferenceChanged preferenceChangeListener;

    public FontSizeSubtitle(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {
        seekBar = (SeekBar) getParent().findView(R.id.defineFontSizeSubtitle);
        value = (TextView) getParent().findView(R.id.defineFontSizeSubtitleValue);

        int currentValue = WidgetFontSizeSubtitlePreference.load(getParent());

        // The range is set first so that setProgress does not clamp a stored size to the bar's
        // default maximum of 100.
        seekBar.setMax(WidgetFontSizeSubtitlePreference.MAX_VALUE);
        // The listener is not attached yet, so the initial load does not save or notify.
        seekBar.setProgress(currentValue);
        value.setText(Integer.toString(currentValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All progress changes are handled the same way whatever fromUser says, so a value
                // set from code is saved too.
                value.setText(Integer.toString(progress));
                WidgetFontSizeSubtitlePreference.save(getParent(),progress);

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
