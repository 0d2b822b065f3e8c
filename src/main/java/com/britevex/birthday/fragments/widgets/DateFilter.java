/*
 * Controls two linked widget settings: a date filter giving how many days ahead events are shown,
 * and a switch for hiding the widget when there are no events. DateFilterDialogFragment edits the
 * day count, and this class reads it back from ShowEventsInDaysWidgetPreference when the dialog
 * reports a change. The switch saves its own preference directly. onSubtitleChanged is the central
 * refresh: it labels the date filter, enables or disables the no-events row, and shows the
 * default-text section only while a filter is set.
 */
package com.britevex.birthday.fragments.widgets;

import com.britevex.R;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.dialogs.widgets.DateFilterDialogFragment;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.preferences.widgets.HideWidgetIfThereAreNoEventsPreference;
import com.britevex.birthday.preferences.widgets.ShowEventsInDaysWidgetPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DateFilter extends ActivityComponent  implements DateFilterDialogFragment.DateFilterChanged {
    protected CompoundButton noEvents;
    protected TextView  subtitle_noEvents;

    protected View      section_dateFilter;
    protected TextView  subtitle_date_filter;
    protected View      section_defaultText;
    protected View      section_defaultTextSeparator;
    protected View      section_noEvents;

    public DateFilter(MockedFragmentActivity parent) {
        super(parent);
    }

    /**
     * Only the display is rebuilt here, from the stored preferences.
     */
    @Override
    public void onDateFilterChanged() {
        onSubtitleChanged();
    }

    protected void onDefineFilter() {
        DateFilterDialogFragment fragment = new DateFilterDialogFragment();
        fragment.setOnDateFilterChangedListener(this);
        fragment.show(getParent().getSupportFragmentManager(),"DateFilterDialogFragment");
    }

    /**
     * realInputPossible is true only while a day filter is active. Without one, the no-events
     * option is inert: its row click is removed, the switch is hidden, and a fixed "disabled"
     * subtitle is shown, while the stored preference stays as it is.
     */
    private void onNoEventsSubtitleChanged(boolean realInputPossible) {
        if ( realInputPossible ) {
            // A new listener is attached on every refresh and replaces the previous one.
            section_noEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noEvents.toggle();
                }
            });

            noEvents.setVisibility(View.VISIBLE);

            // The label comes from the stored value rather than the switch, so it matches what was
            // saved.
            int textId = HideWidgetIfThereAreNoEventsPreference.load(getParent())?
                    R.string.fragment_preferences_no_events_subtitle_checked:
                    R.string.fragment_preferences_no_events_subtitle_unchecked;
            subtitle_noEvents.setText(textId);
        }
        else {
            // Removing the listener stops taps on the row from toggling the hidden switch.
            section_noEvents.setOnClickListener(null);
            noEvents.setVisibility(View.GONE);

            subtitle_noEvents.setText(R.string.fragment_preferences_no_events_subtitle_disabled);
        }
    }

    @Override
    public void onCreate() {
        section_dateFilter          = getParent().findView(R.id.section_dateFilter);
        subtitle_date_filter        = (TextView)getParent().findView(R.id.subtitle_date_filter);
        section_defaultText         = getParent().findView(R.id.section_defaultText);
        section_defaultTextSeparator= getParent().findView(R.id.section_defaultTextSeparator);

        section_noEvents = getParent().findView(R.id.section_noEvents);
        noEvents         = (CompoundButton) getParent().findView(R.id.noEvents);
        subtitle_noEvents        = (TextView) getParent().findView(R.id.subtitle_noEvents);

        boolean checked = HideWidgetIfThereAreNoEventsPreference.load(getParent());
        // The stored state is set before the listener is attached, so restoring it does not save
        // it again.
        noEvents.setChecked(checked);
        noEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HideWidgetIfThereAreNoEventsPreference.save(getParent(),isChecked);
                // Passes true because the switch can only be used while it is shown, which is only
                // while a filter is active.
                onNoEventsSubtitleChanged(true);
            }
        });

        section_dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefineFilter();
            }
        });

        onSubtitleChanged();
    }

    protected void onSubtitleChanged() {
        String text;

        // 0 means no filter and 1 gets its own "tomorrow" text. Any other count fills the "days"
        // placeholder; for example, 7 puts 7 into the filtered template.
        int filter = ShowEventsInDaysWidgetPreference.load(getParent());
        boolean noFilter = filter == 0;


        if ( noFilter )
            subtitle_date_filter.setText(R.string.fragment_preferences_date_filter_subtitle_unfiltered);
        else {
            if ( filter == 1) {
                subtitle_date_filter.setText(R.string.fragment_preferences_date_filter_subtitle_tomorrow);
            }
            else {
                text = getParent().getString(R.string.fragment_preferences_date_filter_subtitle_filtered);
                text = TextUtils.replaceParam("days", filter, text);
                subtitle_date_filter.setText(text);
            }
        }

        // A nonzero day count enables the no-events row and 0 disables it.
        onNoEventsSubtitleChanged(!noFilter);

        // The default-text section and its separator take no space (GONE) while there is no
        // filter.
        int visibility = noFilter?View.GONE:View.VISIBLE;
        section_defaultText.setVisibility(visibility);
        section_defaultTextSeparator.setVisibility(visibility);
    }
}
