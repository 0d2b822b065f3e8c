/*
 * Manages the minimum-year row on the preferences screen. It fills the row's heading and subtitle
 * with the stored year and opens DefineMinimumYearFragment when the row is tapped. It registers
 * itself as that dialog's listener, so a saved change comes back here and the texts are rebuilt
 * from the preference. On versions before Honeycomb the row and its separator are hidden, because
 * the dialog cannot be built there.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.view.View;
import android.widget.TextView;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.cursor.AndroidVersion;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class MinimumYears extends ActivityComponent implements DefineMinimumYearFragment.OnMinimumYearChangedListener {

    View section;
    View section_separator;
    TextView heading;
    TextView subtitle;

    public MinimumYears(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override public void onCreate() {
        section = getParent().findView(R.id.section_minimum_year);
        section_separator = getParent().findView(R.id.section_minimum_year_separator);
        heading = (TextView) getParent().findView(R.id.minimum_year);
        subtitle = (TextView) getParent().findView(R.id.subtitle_minimum_year);

        // The whole section is clickable, not only the heading text.
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefineMinimumYears();
            }
        });

        // This must run after the four views are looked up, because onUpdateTexts writes into
        // heading and subtitle.
        onUpdateTexts();

        // The views are still bound and filled first, so hiding them here only changes visibility.
        if (!AndroidVersion.isHoneycombOrLater()) {
            section.setVisibility(View.GONE);
            section_separator.setVisibility(View.GONE);
        }
    }

    protected void onDefineMinimumYears() {
        DefineMinimumYearFragment dialog = new DefineMinimumYearFragment();
        // The listener is set before show, because the dialog drops it on dismiss and does not
        // keep it across recreation.
        dialog.setOnDurationChangedListener(this);
        dialog.show(getParent().getSupportFragmentManager(), "DefineAutoCloseDuration");
    }

    /**
     * This is called after the dialog has saved, so onUpdateTexts reloads the new year from
     * storage.
     */
    @Override public void onMinimumYearChanged() {
        onUpdateTexts();
    }

    protected void onUpdateTexts() {
        String headingText = getParent().getString(R.string.fragment_preferences_minimum_year);
        String subtitleText = getParent().getString(R.string.fragment_preferences_minimum_year_subtitle);
        int year = MinimumYearPreference.loadMinimumYear(getParent());

        headingText = TextUtils.replaceParam("year", year, headingText);
        subtitleText = TextUtils.replaceParam("year", year, subtitleText);

        heading.setText(headingText);
        subtitle.setText(subtitleText);
    }

}
