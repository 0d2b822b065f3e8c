/*
 * Shows a spinner that chooses whether time spans are expressed in days or in weeks. The stored
 * choice is an int equal to the spinner position. Selecting an entry saves it and requests a
 * refresh so displays pick up the new unit.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

/**
 * Allow to enable or disable using weeks for time-span displayed.
 *
 */
public class DaysOrWeeks extends ActivityComponent {

    public DaysOrWeeks(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override public void onCreate() {
        // The view id is fixed here, unlike the components that take the spinner id as a
        // constructor argument.
        Spinner daysOrWeeks = (Spinner) getParent().findView(R.id.UseWeeks);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getParent(),
                R.array.preferences_use_weeks_array,
                android.R.layout.simple_spinner_item
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daysOrWeeks.setAdapter(adapter);

        daysOrWeeks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved directly, so the order of preferences_use_weeks_array
                // defines the meaning of each stored value.
                UseWeeksPreference.saveUseWeeks(getParent(), position);
                Refresh.requested();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // The value is read with getUseWeeksValue and no load call in this method, so it depends
        // on the preference having been loaded before onCreate.
        daysOrWeeks.setSelection(UseWeeksPreference.getUseWeeksValue());
        adapter.notifyDataSetChanged();
    }
}
