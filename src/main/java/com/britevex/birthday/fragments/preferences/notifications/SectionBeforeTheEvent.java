/*
 * Preference section for how many days ahead an early warning is given. Its subtitle is built from
 * the stored count in AdvanceReminderPreference, clicking it opens Select60DayPeriodDialog in "in
 * advance" mode, and the chosen count arrives as a Select60DayPeriodDefinedEvent on the Otto bus.
 */
package com.britevex.birthday.fragments.preferences.notifications;

import com.britevex.R;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.dialogs.preferences.Select60DayPeriodDialog;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.events.preferences.Select60DayPeriodDefinedEvent;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.standardfragments.PreferenceSectionFragment;

public class SectionBeforeTheEvent extends PreferenceSectionFragment {
    public SectionBeforeTheEvent() {
        super(R.string.preferences_early_warning_heading,R.string.preferences_early_warning_off);
    }

    @Override
    protected String getSubtitle() {
        // Zero means no early warning and shows the off subtitle.
        int days = AdvanceReminderPreference.load(getApplicationContext());
        String result;

        if (days==0)
            result = getApplicationContext().getString(subtitleId);
        else {
            String template = getApplicationContext().getString(R.string.preferences_early_warning_defined);
            // For 3 days the text "3" fills the period phrase, which then fills the early warning
            // template; exactly one day uses the single-day phrase instead.
            if (days==1) {
                String oneDay = getApplicationContext().getString(R.string.preferences_warning_period_one_day);
                result = TextUtils.replaceParam("days", oneDay, template);
            }
            else {
                String multipleDays = getApplicationContext().getString(R.string.preferences_warning_period);
                multipleDays = TextUtils.replaceParam("days",Integer.toString(days),multipleDays);
                result = TextUtils.replaceParam("days", multipleDays, template);
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // true selects the "in advance" mode of the dialog shared with SectionAfterTheEvent.
        DialogFragment newFragment = Select60DayPeriodDialog.newInstance(true);
        newFragment.show(getActivity().getSupportFragmentManager(), "advanceReminderSelectDaysDialog");
    }


    @Subscribe
    public void onDaysSelected(Select60DayPeriodDefinedEvent event) {
        // Only events raised in advance mode change this setting; the after-event section handles
        // the others.
        if (event.isSelectDaysInAdvance()) {
            AdvanceReminderPreference.save(getApplicationContext(),event.getDays());
            updateSubtitle();
        }
    }

}
