package com.britevex.birthday.domain.contacts;

import com.britevex.contacts2.Contact;

/**
 * A contact in a selection list, with its checked state. toString gives the contact's display
 * name, which is the text the list's search filter matches.
 */
public class SelectableContact {
    protected Contact contact;
    protected boolean selected = false;

    public SelectableContact(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return contact.getId();
    }
}
