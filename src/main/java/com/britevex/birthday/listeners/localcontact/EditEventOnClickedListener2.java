/*
 * Opens a date picker dialog fragment for an event when its view is clicked or gains focus. The
 * event's calendar type is resolved first, with USE_DEFAULT replaced by the calendar system
 * preference. The resolved type, a start date and the token are then passed to the dialog
 * fragment, which is shown under a fixed tag through the supplied fragment manager.
 */
package com.britevex.birthday.listeners.localcontact;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;

import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.calendar.CalendarUtils;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.contacts2.data.EventItem;

import org.joda.time.LocalDate;

import datepicker.DatePickerDialogFragment;

public class EditEventOnClickedListener2 implements View.OnClickListener, View.OnFocusChangeListener {
    Context context;
    DatePickerDialog.OnDateSetListener dateSetListener;
    int token;
    DatePickerDialog pickDate;
    FragmentManager supportFragmentManager;
    EventItem event;

    public EditEventOnClickedListener2(Context context, FragmentManager supportFragmentManager, EventItem event, DatePickerDialog.OnDateSetListener dateSetListener, int token) {
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.event = event;
        this.dateSetListener = dateSetListener;
        this.token = token;
    }

    /**
     * Needs pickDate already assigned, because its picker is read directly. loadMinimumYear runs
     * first so the static minimumTimeMillis it fills is current when applied as the minimum date.
     */
    protected void defineMinimumYear() {
        DatePicker picker = pickDate.getDatePicker();
        if (picker!=null) {
            MinimumYearPreference.loadMinimumYear(context);
            picker.setMinDate(MinimumYearPreference.minimumTimeMillis);
        }
    }

    @Override
    public void onClick(View view) {
        onShowDatePickerDialog();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The dialog opens only when focus is gained; losing focus does nothing.
        if (b) onShowDatePickerDialog();
    }

    protected void onShowDatePickerDialog() {

        LocalDate startDate = event.getDate();

        CalendarType calendarType = event.getCalendarType();

        // USE_DEFAULT is resolved to the preferred calendar system before any branching.
        if (calendarType.equals(CalendarType.USE_DEFAULT)) {
            calendarType = CalendarSystemPreference.getCalendarType(context);
        }

        boolean isHebrewCalendar = calendarType.equals(CalendarType.HEBREW);

        // After resolution, a type other than Hebrew has its date passed through shiftDaysIn with
        // that calendar's chronology and a shift of 0. Hebrew, and USE_DEFAULT if the preference
        // returned it, keep the stored date unchanged.
        if (calendarType != CalendarType.USE_DEFAULT && !isHebrewCalendar) {
            LocalDate internalDate = CalendarUtils.shiftDaysIn(
                    startDate,
                    CalendarUtils.chronologyOf(CalendarTypeMapper.indexOf(calendarType)),
                    0);

            DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(
                    internalDate,
                    calendarType,
                    this.token);
            datePickerDialogFragment.show(supportFragmentManager, "DatePickerDialogFragment");

        } else {
            DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(
                startDate,
                calendarType,
                this.token);
            datePickerDialogFragment.show(supportFragmentManager, "DatePickerDialogFragment");
        }
    }



}
