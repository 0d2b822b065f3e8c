/*
 * Lists contact events in the shared grid. On each data update it drops events whose contact is
 * not visible and sorts the rest by the user's setting. With sorting value 0 and missed birthdays
 * reported, it then moves the events that alternateCalendarDates.isBeforeInCalendar picks out to
 * the front. It builds the adapter with photos as the preference says and reapplies the saved
 * search text, and a click resolves to the contact of the event.
 */
package com.britevex.birthday.fragments.birthdays;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.britevex.birthday.adapter.birthdays.EventListAdapter;
import com.britevex.birthday.fragments.contacts.ContactDataFragmentBase;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.contacts2.preferences.EventSortingPrefs;
import com.britevex.contacts2.source.EventSource;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.contacts2.source.SortedEventList;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends ContactDataFragmentBase{

    EventListAdapter adapter;

    @Override
    public void onApplyFilter(String newText) {
        // Kept so that a rebuilt list (another sort order, a reload) is filtered again.
        filterText = newText;
        if (adapter == null) return;
        if (adapter.getFilter() == null) return;
        adapter.getFilter().filter(newText);
    }

    private EventSource removeExcluded(EventSource eventSource) {
        List<ContactEvent> eventList = eventSource.getEvents();
        // The list is sized to the full event count, the most it can hold.
        List<ContactEvent> filteredList = new ArrayList<ContactEvent>(eventSource.getEvents().size());
        for (ContactEvent event: eventList) {
            if (event.getContact().isVisible()) filteredList.add(event);
        }
        // The result is wrapped as a SortedEventList so that onUpdateAdapter can sort it next.
        return new SortedEventList(filteredList);
    }

    private EventSource moveMissedBirthdaysToFront(Context context, EventSource eventSource) {
        int value = EventSortingPrefs.loadEventSorting(context);
        // Only sorting value 0 gets the reordering, and any other value returns the source
        // unchanged.
        if (value != 0) return eventSource;

        AlternateCalendarDates alternateCalendarDates = new AlternateCalendarDates(context);
        if (!alternateCalendarDates.hasMissedBirthdays()) return eventSource;

        List<ContactEvent> arrayList = new ArrayList<ContactEvent>(eventSource.getEvents());
        List<ContactEvent> resultList = new ArrayList<ContactEvent>(eventSource.getEvents().size());

        for (ContactEvent event: arrayList) {
            // The events that pass this check keep their current relative order and go first.
            if (alternateCalendarDates.isBeforeInCalendar(event.getBirthday(), event.getEventDate())) {
                resultList.add(event);
            }
        }

        // Each moved event is removed from the copy by equality. For events A, B, C where only B
        // matches, the copy becomes A, C and the result B, A, C.
        for (ContactEvent event: resultList) {
            arrayList.remove(event);
        }

        for (ContactEvent event: arrayList) {
            resultList.add(event);
        }

        // The result is not sorted again here, so the moved events stay in front.
        return new SortedEventList(resultList);
    }

    @Override
    protected ListAdapter onUpdateAdapter(Context context, FilteredSourcePair filteredSources) {
        EventSource eventSource = filteredSources.getEvents();
        eventSource = removeExcluded(eventSource);
        // Sorting has to come before the move, which keeps the sorted order within both groups.
        eventSource.sortEvents(context);

        eventSource = moveMissedBirthdaysToFront(context,eventSource);

        ContactEvent[] eventArray = eventSource.getEventArray();

        boolean showPhotos = ShowPhotoPreference.load(context);
        adapter = new EventListAdapter(context,eventArray, getPhotoManager(), showPhotos);
        onApplyFilter(filterText);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> l, int position) {
        EventListAdapter adapter = (EventListAdapter) l.getAdapter();
        if (adapter == null) return null;
        ContactEvent event = adapter.getItem(position);
        return event.getContact();
    }
}
