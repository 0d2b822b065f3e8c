package com.britevex.birthday.domain.localcontact.actions;

import com.britevex.contacts2.data.ContactItem;

/**
 * Compare two versions of a data item. One with the values from the database, and a working one.
 */
public class ContactDataState {
    /**
     * Either field may stay null, for example original when the item is new.
     */
    public ContactItem original = null;
    public ContactItem update= null;

}
