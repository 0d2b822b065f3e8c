/*
 * Lets the user choose which calendar system is shown in the app title. It reads the saved
 * calendar type, converts it to a spinner position, and saves a new type whenever another position
 * is chosen. Spinner positions are offset by one from CalendarTypeMapper indexes, so position 0
 * sits before the first mapped type.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.britevex.birthday.preferences.main.TitleCalendarSystemPreference;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.standardfragments.BaseFragment;

public class SectionAppTitleCalendar extends BaseFragment implements AdapterView.OnItemSelectedListener {

@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preferences_date_app_title_calendar, container, false);

        // Example: a saved type at mapper index 2 selects spinner position 3.
        int selectedIndex = CalendarTypeMapper.indexOf(TitleCalendarSystemPreference.load(getActivity())) + 1;

        Spinner spinner = (Spinner) view.findViewById(R.id.calendarForTitle);
        spinner.setSelection(selectedIndex, false); // Make sure that selecting this initial value does not trigger onItemSelected
        // Attaching the listener only after the initial selection keeps a freshly opened screen
        // from saving anything.
        spinner.setOnItemSelectedListener(this);

        return view;
        }

@Override
public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
    // The offset is undone here: position 3 maps back to index 2, and position 0 passes -1 to
    // typeOf.
    CalendarType calendarType = CalendarTypeMapper.typeOf(index-1);
    TitleCalendarSystemPreference.save(getActivity(), calendarType);
}

@Override
public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
        }

}
