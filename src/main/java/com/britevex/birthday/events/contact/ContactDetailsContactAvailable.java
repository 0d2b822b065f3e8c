package com.britevex.birthday.events.contact;

import com.britevex.contacts2.Contact;

/**
 * The user wants the app to display a specific contact.
 */
public class ContactDetailsContactAvailable {

    protected Contact contact;

    /**
     * Carries the contact that should be shown in the details view.
     */
    public ContactDetailsContactAvailable(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
