/*
 * TextWatcher tied to one PhoneData; the before and on hooks are empty, and afterTextChanged
 * copies the field's full text each time.
 */
package com.britevex.birthday.listeners.localcontact;

import android.text.Editable;
import android.text.TextWatcher;

import com.britevex.contacts2.data.PhoneData;

/**
 * Copies the label field into the edited phone number after every change.
 */
public class PhoneLabelChangedListener implements TextWatcher {
    PhoneData phone;

    public PhoneLabelChangedListener(PhoneData phone) {
        this.phone = phone;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A cleared field gives an empty label, not null; the number itself is never touched.
        phone.setLabel(s.toString());
    }
}
