/*
 * Stores the phone type chosen in a spinner on the phone data, after translating the position
 * through the PhoneTypeAdapter, and toggles the label's visibility.
 */
package com.britevex.birthday.listeners.localcontact;

import android.view.View;
import android.widget.AdapterView;

import com.britevex.birthday.adapter.localcontact.PhoneTypeAdapter;
import com.britevex.contacts2.data.PhoneData;

public class PhoneTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    PhoneData phone;
    View label;

    public PhoneTypeSelectionListener(PhoneData phone, View label) {
        this.label = label;
        this.phone = phone;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int id, long l) {
        // The adapter must be a PhoneTypeAdapter for this cast, and phone must be non-null because
        // it is used without a check.
        int phoneType = ((PhoneTypeAdapter) adapterView.getAdapter()).typeFromIndex(id);
        phone.setType(phoneType);
        // Label is visible only for types that carry one; INVISIBLE keeps its space in the layout.
        final int mode = (PhoneData.needsLabel(phoneType))?View.VISIBLE:View.INVISIBLE;
        label.setVisibility(mode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
