/*
 * Spinner listener that converts the selected position into an email type through the spinner's
 * EmailTypeAdapter. It stores the type on the email item and shows the label only for primary
 * types.
 */
package com.britevex.birthday.listeners.localcontact;

import android.view.View;
import android.widget.AdapterView;

import com.britevex.birthday.adapter.localcontact.EmailTypeAdapter;
import com.britevex.contacts2.data.EmailItem;

public class EmailTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    EmailItem email;
    View label;

    public EmailTypeSelectionListener(EmailItem email, View label) {
        this.email = email;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int id, long l) {
        // The spinner's adapter must be an EmailTypeAdapter, or this cast throws.
        int emailType = ((EmailTypeAdapter) adapterView.getAdapter()).typeFromIndex(id);
        // A null email skips the update, but the label visibility is still set.
        if (email!=null) email.setEmailType(emailType);
        final int mode = (EmailItem.isPrimaryType(emailType)) ? View.VISIBLE:View.INVISIBLE;
        label.setVisibility(mode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
