/*
 * TextWatcher bound to one EmailItem for its lifetime. Only afterTextChanged does work, so after
 * each edit the label equals the field's full text.
 */
package com.britevex.birthday.listeners.localcontact;

import android.text.Editable;
import android.text.TextWatcher;

import com.britevex.contacts2.data.EmailItem;

/**
 * Copies the label field into the edited e-mail address after every change.
 */
public class EMailLabelChangedListener implements TextWatcher {
    EmailItem email;

    public EMailLabelChangedListener(EmailItem email) {
        this.email = email;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Writes the whole text, not the changed span, so a cleared field sets an empty label
        // rather than null.
        email.setLabel(s.toString());
    }
}
