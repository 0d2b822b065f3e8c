/*
 * Binds the display-name format spinner of a preferences screen to the stored name order. The
 * spinner is filled from a string array and starts at the ordinal of the saved order. Each
 * selection saves a new NameFormatter with that position as its order and requests a refresh.
 */
package com.britevex.birthday.fragments.preferences.contacts;

import com.britevex.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.fields.NameFormatter;
import com.britevex.contacts2.preferences.DisplayNamePrefs;
import com.britevex.standardfragments.ActivityComponent;
import com.britevex.standardfragments.MockedFragmentActivity;

public class DisplayNames extends ActivityComponent {
    public DisplayNames(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // Specify how to display names
        Spinner spinner = (Spinner) getParent().findView(R.id.DisplayNameFormat);
        // When the layout has no such view, the component does nothing.
        if (spinner != null) {
            ArrayAdapter<CharSequence> displayNameFormat = ArrayAdapter.createFromResource(
                    getParent(),
                    R.array.preferences_display_name_format_array,
                    android.R.layout.simple_spinner_item);

            displayNameFormat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(displayNameFormat);

            NameFormatter nameFormatter = DisplayNamePrefs.loadDisplayName(getParent());
            // The array entries must follow the declaration order of the order enum, because its
            // ordinal becomes the spinner position and the position is written back as the order.
            spinner.setSelection(nameFormatter.getOrder().ordinal());

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view, int selectedItem, long id) {
                    // A fresh formatter is built rather than the loaded one, so the spinner
                    // supplies only the order.
                    NameFormatter nameFormatter = new NameFormatter();
                    nameFormatter.setOrder(selectedItem);
                    DisplayNamePrefs.saveDisplayName(getParent(), nameFormatter);
                    Refresh.requested();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {

                }
            });

            displayNameFormat.notifyDataSetChanged();
        }
    }

}
