/*
 * Preference section for how many days after an event a missed birthday reminder is still given.
 * Its subtitle is built from the stored day count, and clicking it opens Select60DayPeriodDialog
 * in "after" mode. The chosen count arrives as a Select60DayPeriodDefinedEvent on the Otto bus, is
 * stored and the subtitle is rebuilt.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.dialogs.preferences.Select60DayPeriodDialog;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.events.preferences.Select60DayPeriodDefinedEvent;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.standardfragments.PreferenceSectionFragment;

public class SectionAfterTheEvent extends PreferenceSectionFragment {
    public SectionAfterTheEvent() {
        super(R.string.preferences_after_event_heading,R.string.preferences_after_event_subtitle_off);
    }

    @Override
    protected String getSubtitle() {
        // Zero means switched off and shows the subtitle given to the constructor's superclass.
        int days = AlternateCalendarDates.loadMissedBirthdayDays(getApplicationContext());
        String result;

        if (days==0)
            result = getApplicationContext().getString(subtitleId);
        else {
            String template = getApplicationContext().getString(R.string.preferences_after_event_subtitle_defined);
            // One day uses its own phrase. For a larger count, say 7, "7" is put into the period
            // text's days parameter and that whole text then goes into the template's days
            // parameter; negative values take this branch too.
            if (days==1) {
                String oneDay = getApplicationContext().getString(R.string.preferences_warning_period_one_day);
                result = TextUtils.replaceParam("days", oneDay, template);
            }
            else {
                String multipleDays = getApplicationContext().getString(R.string.preferences_warning_period);
                multipleDays = TextUtils.replaceParam("days", Integer.toString(days), multipleDays);
                result = TextUtils.replaceParam("days", multipleDays, template);
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // false asks the shared dialog for days after the event; SectionBeforeTheEvent passes
        // true.
        DialogFragment newFragment = Select60DayPeriodDialog.newInstance(false);
        newFragment.show(getActivity().getSupportFragmentManager(), "advanceReminderSelectDaysDialog");
    }

    @Subscribe
    public void onDaysSelected(Select60DayPeriodDefinedEvent event) {
        // The before-event section gets the same event type, so the flag decides which section
        // stores the count.
        if (!event.isSelectDaysInAdvance()) {
            AlternateCalendarDates.saveMissedBirthdayDays(getApplicationContext(),event.getDays());
            updateSubtitle();
        }
    }

}
