/*
 * Drives the widget setting for how age is shown. Tapping the row opens DefineAgeAndDaysFragment
 * as a dialog, with this object as its listener. The chosen ShowAgeType comes back through
 * onAgeAndDaysChanged, is saved, and the subtitle is rebuilt from the stored value. Every rebuild,
 * including the first one in onCreate, also notifies the optional PreferenceChanged listener.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.fragments.preferences.date_and_calendar.DefineAgeAndDaysFragment;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference;
import com.britevex.birthday.preferences.widgets.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class AgeAndDays extends ActivityComponent implements DefineAgeAndDaysFragment.OnAgeAndDaysChangedListener {
    protected View                      section;
    protected TextView subtitle;
    protected CompoundButton            checkbox;

    /**
     * May be null; every use below checks for that first.
     */
    protected PreferenceChanged preferenceChangeListener;

    public AgeAndDays(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onAgeAndDaysChanged(ShowAgeType newAgeAndDaysSetting) {
        // The value is saved before the refresh because onSubtitleChanged reloads it from the
        // preference and ignores the argument.
        ShowAgeInWidgetPreference.save(getParent(), newAgeAndDaysSetting);
        onSubtitleChanged();
    }


    @Override
    public void onCreate() {
        section     = getParent().findView(R.id.section_showAge);
        subtitle    = (TextView)getParent().findView(R.id.subtitle_showAge);

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefineAgeAndDays();
            }
        });

        onSubtitleChanged();
    }

    public void onDefineAgeAndDays() {
        DefineAgeAndDaysFragment fragment = new DefineAgeAndDaysFragment();
        fragment.setOnAgeAndDaysChangedListener(this);
        // The tag names the dialog within the activity's support fragment manager.
        fragment.show(getParent().getSupportFragmentManager(),"DefineAgeAndDaysFragment");
    }

    public void onSubtitleChanged() {
        ShowAgeType data = ShowAgeInWidgetPreference.load(getParent());

        // Stays empty, and so clears the subtitle, if the loaded type matches none of the three
        // cases.
        String subtitleText = "";
        switch (data) {
            case LONG_VERSION:
                subtitleText = getParent().getString(R.string.fragment_preferences_age_subtitle_checked);
                break;
            case SHORT_VERSION:
                subtitleText = getParent().getString(R.string.fragment_preferences_age_subtitle_short);
                break;
            case DO_NOT_SHOW:
                subtitleText = getParent().getString(R.string.fragment_preferences_age_subtitle_unchecked);
                break;
        }

        subtitle.setText(subtitleText);


        // This also runs from onCreate, so the listener gets one call at startup before any user
        // change.
        if ( preferenceChangeListener != null )
            preferenceChangeListener.onPreferenceChanged();
    }
}
