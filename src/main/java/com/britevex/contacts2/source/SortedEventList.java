/*
 * Wraps its own copy of a given event list, so sorting it leaves the caller's list unchanged.
 * sortEvents sorts that copy in place with the comparator for the saved event-sorting preference,
 * the same choice ComputedEventList makes. Until sortEvents is called, the events keep the order
 * they were given in.
 */
package com.britevex.contacts2.source;

import android.content.Context;

import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.comparators.ContactComparators;
import com.britevex.contacts2.preferences.EventSortingPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortedEventList implements EventSource {
    List<ContactEvent> events;

    public SortedEventList(List<ContactEvent> source) {
        this.events = new ArrayList<ContactEvent>(source);
    }

    @Override
    public List<ContactEvent> getEvents() {
        // Returns the internal copy itself, so sortEvents reorders what callers already hold.
        return events;
    }

    @Override
    public ContactEvent[] getEventArray() {
        ContactEvent[] array = new ContactEvent[events.size()];
        events.toArray(array);
        return array;
    }

    @Override
    public void sortEvents(Context context) {
        int sortByWhat = EventSortingPrefs.loadEventSorting(context);
        Collections.sort(events, ContactComparators.comparatorFor(sortByWhat));
    }
}
