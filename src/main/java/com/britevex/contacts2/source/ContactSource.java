package com.britevex.contacts2.source;

import com.britevex.contacts2.Contact;

import java.util.List;

/**
 * Supplies a set of contacts three ways: as a list, as an array and as a count.
 */
public interface ContactSource {
    public List<Contact> getContacts();
    public Contact[] getContactArray();
    public int getCount();
}
