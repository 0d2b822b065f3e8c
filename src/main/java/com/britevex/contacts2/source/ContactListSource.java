/*
 * Keeps contacts in its own list, copied from the list given at construction or through
 * setContacts. getContacts hands that internal list out directly.
 */
package com.britevex.contacts2.source;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListSource implements ContactSource {
    private List<Contact> contacts = new ArrayList<Contact>();

    public ContactListSource() {
    }

    public ContactListSource(List<Contact> list) {
        contacts.addAll(list);
    }

    @Override
    public List<Contact> getContacts() {
        // Callers get the internal list itself, so changes they make show up in getCount and
        // getContactArray.
        return contacts;
    }

    public void setContacts(List<Contact> list) {
        // The list is cleared first, so setContacts replaces its contents rather than adding to
        // them.
        contacts.clear();
        contacts.addAll(list);
    }

    @Override
    public Contact[] getContactArray() {
        Contact[] array = new Contact[contacts.size()];
        contacts.toArray(array);
        return array;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For two contacts a and b the result is "ContactSource (2) [a; b; ] ", with each contact
        // rendered by its own toString.
        builder.append("ContactSource (")
                .append(contacts.size()).append(") [");
        for (Contact c:contacts) {
            builder.append(c).append("; ");
        }
        builder.append("] ");
        return builder.toString();
    }
}
