package com.britevex.birthday.events.localcontact;

import com.britevex.birthday.fragments.localcontact.EditEMailFragment;
import com.britevex.contacts2.data.EmailItem;

/**
 * The underlying e-mail entry has been deleted for contact and
 * the corresponding UI elements should also be deleted.
 */
public class EMailDeleted {

    /**
     * Despite its name, this field holds the deleted e-mail entry.
     */
    protected EmailItem phoneNumber;
    protected EditEMailFragment fragment;

    /**
     * The fragment lets the receiver remove the matching UI element.
     */
    public EMailDeleted(EditEMailFragment fragment, EmailItem phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.fragment = fragment;
    }

    public EmailItem getEvent(){
        return phoneNumber;
    }

    public EditEMailFragment getFragment() {
        return fragment;
    }
}
