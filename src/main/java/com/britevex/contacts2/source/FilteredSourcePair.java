package com.britevex.contacts2.source;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.filter.ContactFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a contact source and an event source and narrows both with the same ContactFilter.
 * Filtering replaces each field with a new ContactListSource or SortedEventList holding only the
 * kept entries, and leaves the earlier sources unchanged. Repeated calls therefore narrow further,
 * and callers must call the getters again after filter to see the result.
 */
public class FilteredSourcePair {
    protected ContactSource source;
    protected EventSource events;

    public FilteredSourcePair(ContactSource source, EventSource events) {
        this.source = source;
        this.events = events;
    }

    public ContactSource getSource() {
        return source;
    }

    public void filter(ContactFilter filter){
        filterContacts(filter);
        filterEvents(filter);
    }

    public EventSource getEvents() {
        return events;
    }

    public void filterContacts(ContactFilter filter){
        List<Contact> contacts = source.getContacts();
        // Kept contacts stay in source order, and an empty result still yields an empty
        // ContactListSource rather than null.
        List<Contact> result = new ArrayList<Contact>(contacts.size());

        for (Contact c: contacts) {
            if (filter.isIncluded(c)) result.add(c);
        }

        source = new ContactListSource(result);
    }

    public void filterEvents(ContactFilter filter){
        List<ContactEvent> contacts = events.getEvents();
        List<ContactEvent> result = new ArrayList<ContactEvent>(contacts.size());

        for (ContactEvent e: contacts) {
            // An event is kept or dropped by asking the filter about its contact, so events follow
            // their contacts under the same filter.
            if (filter.isIncluded(e.getContact())) result.add(e);
        }

        // The new list keeps the source order; it is only re-sorted when sortEvents is called on
        // it.
        events = new SortedEventList(result);
    }

}
