/*
 * Shows the current Hijri day adjustment in a preference row and opens an adjustment dialog when
 * the row is tapped. The choice arrives as a HijiriAdjustmentSelectedEvent through an Otto
 * @Subscribe handler. The handler updates the subtitle, cancels pending notifications and rechecks
 * them, then requests a data refresh. onResume repaints the subtitle from the stored preference,
 * so it matches storage each time the screen returns.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.birthday.dialogs.preferences.SelectHijriAdjustmentDialog;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.events.preferences.HijiriAdjustmentSelectedEvent;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.standardfragments.BaseFragment;
import com.squareup.otto.Subscribe;

public class SectionHijriCalendar extends BaseFragment {

    TextView subtitle;

    /**
     * The subtitle field must already be set by onCreateView. Both onResume and the event handler
     * run later in the fragment's lifetime.
     */
    private void updateSubtitle(int newHijriAdjustment) {
        String newSubtitle = getActivity().getString(R.string.preferences_date_and_calendar_hijri_calendar_subtitle);
        // Only positive values get an explicit "+". Negatives already carry "-" from toString, so
        // 1 gives "+1", -2 gives "-2", and 0 shows as "0".
        if (newHijriAdjustment>0) newSubtitle = newSubtitle + "+";
        newSubtitle = newSubtitle + Integer.toString(newHijriAdjustment);
        subtitle.setText(newSubtitle);
    }

    public void clearNotifications() {
        Context context = getApplicationContext();

        LocalDatabase db = new LocalDatabase();
        // The database is opened only for this call and closed right after. The notification check
        // then runs, so notifications follow the new date offset.
        NotificationTable.cancelNotifications(context, db.getDatabase(context), 0L);
        db.close();
        BirthdayServiceBase.checkForNotifications();
    }

    @Subscribe
    public void onAdjustmentSelected(HijiriAdjustmentSelectedEvent event) {
        // The displayed value comes from the event, so the subtitle updates without reading the
        // preference back.
        updateSubtitle(event.getAdjustmentValue());
        clearNotifications();
        Refresh.requested();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preferences_debug_hijiri_calendar, container, false);
        subtitle = (TextView) view.findViewById(R.id.hijiriCalendarSubtitle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAdjustment();
            }

        });
        return view;
    }

    /**
     * This reloads from storage rather than trusting the last event, so the row is correct even if
     * the event was missed while paused.
     */
    @Override public void onResume() {
        super.onResume();
        updateSubtitle(HijiriCalendarPreference.loadHijiriAdjustment(getApplicationContext()));
    }

    protected void onSelectAdjustment() {
        SelectHijriAdjustmentDialog dialog = new SelectHijriAdjustmentDialog();
        dialog.show(getFragmentManager(), "SelectHijiriAdjustmentDialog");
    }
}
