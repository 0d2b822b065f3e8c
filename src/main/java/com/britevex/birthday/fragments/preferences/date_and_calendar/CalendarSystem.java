/*
 * Binds a spinner to the stored calendar-system preference. onCreate loads the preference and
 * fills the spinner from a string array, and from then on each pick is saved and followed by a
 * data refresh request. The spinner position is the stored value itself, so the order of the array
 * entries must match the preference codes.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class CalendarSystem extends ActivityComponent {
    Spinner calendar;
    int calendarSystem = 0;

    int spinnerResourceId;

    public CalendarSystem(MockedFragmentActivity parent, int spinnerResourceId) {
        super(parent);
        this.spinnerResourceId = spinnerResourceId;
    }

    @Override public void onCreate() {
        CalendarSystemPreference.loadCalendarSystem(getParent());
        calendarSystem = CalendarSystemPreference.getCalendarSystem();

        // The spinner id comes from the constructor, so this component can drive whichever spinner
        // the parent layout supplies.
        calendar = (Spinner) getParent().findView(spinnerResourceId);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getParent(), R.array.preferences_calendar_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calendar.setAdapter(adapter);

        calendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemId, long l) {
                // The position is saved as is: picking the third entry stores 2.
                calendarSystem = selectedItemId;
                CalendarSystemPreference.saveCalendarSystem(getParent(), calendarSystem);
                Refresh.requested();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The selection is applied after the listener is attached, so the listener may receive the
        // restored position and save it again unchanged.
        calendar.setSelection(calendarSystem);
        adapter.notifyDataSetChanged();
    }

}
