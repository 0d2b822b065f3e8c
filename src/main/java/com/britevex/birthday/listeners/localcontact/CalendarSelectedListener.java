/*
 * Spinner listener that turns the selected position into a calendar type, stores it on the event
 * being edited and asks the editing fragment to refresh the event text. The position-to-type
 * mapping is a static helper that can be used on its own.
 */
package com.britevex.birthday.listeners.localcontact;

import android.view.View;
import android.widget.AdapterView;

import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.data.EventItem;

public class CalendarSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Positions 0 to 6 map in this fixed order, so the spinner's entries must follow it; for
     * example, index 2 gives HEBREW.
     */
    public static CalendarType toCalendarSystem(int index) {
        switch (index) {
            case 0:
                return CalendarType.USE_DEFAULT;

            case 1:
                return CalendarType.GREGORIAN;

            case 2:
                return CalendarType.HEBREW;

            case 3:
                return CalendarType.ISLAM;

            case 4:
                return CalendarType.BUDDHIST;

            case 5:
                return CalendarType.COPTIC;

            case 6:
                return CalendarType.ETHIOPIC;
        }

        // Any other index, such as -1 or 7, falls back to GREGORIAN rather than USE_DEFAULT.
        return CalendarType.GREGORIAN;
    }

    EventItem event;
    EditEventFragment fragment;
    public CalendarSelectedListener(EventItem event, EditEventFragment fragment) {
        this.event = event;
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int id, long l) {
        CalendarType calendarType = toCalendarSystem(id);

        // The event is updated before the refresh so the fragment's text reflects the new
        // calendar.
        event.setCalendarType(calendarType);

        fragment.updateEventText();
    }

    /**
     * An empty selection leaves the event's calendar type unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
