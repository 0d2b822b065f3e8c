/*
 * Keeps a spinner and the stored date-format preference in step. The preference is loaded before
 * the view is bound, so the spinner opens on the saved entry. Each later pick is saved by position
 * and followed by a refresh request, so that displayed dates can be rebuilt. The entries of
 * format_array must stay in the same order as the format codes the preference uses.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DateFormat extends ActivityComponent {
    Spinner formats;
    int dateFormat = 0;

    int spinnerResourceId;

    public DateFormat(MockedFragmentActivity parent, int spinnerResourceId) {
        super(parent);
        this.spinnerResourceId = spinnerResourceId;
    }

    @Override public void onCreate() {
        DateFormatPreference.loadDateFormat(getParent());
        dateFormat = DateFormatPreference.getDateFormat();

        formats = (Spinner) getParent().findView(spinnerResourceId);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getParent(), R.array.format_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formats.setAdapter(adapter);

        formats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedItemId, long arg3) {
                // The adapter position is the format code, for example index 1 saves format 1.
                dateFormat = selectedItemId;
                DateFormatPreference.saveDateFormat(getParent(), dateFormat);
                Refresh.requested();
            }
            @Override public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // This runs after setOnItemSelectedListener, so restoring the position can reach the
        // listener and rewrite the same value.
        formats.setSelection(dateFormat);
        adapter.notifyDataSetChanged();
    }

}
