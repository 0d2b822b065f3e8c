/*
 * Builds the flat list of ContactEvents from a ContactSource. Each key event of each contact
 * becomes a ContactEvent whose display strings come from an EventInfo, and the list is then sorted
 * by the saved event-sorting preference. The constructor runs loadEvents and then
 * sortEventsByPreference, and sortEvents repeats that sort later on. Loading also rewrites each
 * contact's note, which ContactListAdapter shows as the detail line.
 */
package com.britevex.contacts2.source;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.comparators.ContactComparators;
import com.britevex.contacts2.preferences.EventSortingPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComputedEventList implements EventSource {
    private List<ContactEvent> events = new ArrayList<ContactEvent>();
    private ContactSource contactSource;
    private EventInfo eventInfo;

    public ComputedEventList(ContactSource source, Context context, EventInfo eventInfo) {
        this.contactSource = source;
        this.eventInfo = eventInfo;
        loadEvents(context);
        sortEventsByPreference(context);
    }

    public static ContactEvent createEvent(Context context, Contact contact, EventItem event, EventInfo eventInfo){
        ContactEvent result = new ContactEvent(contact, event);
        fillEventInfo(context, result, eventInfo);
        return result;
    }

    public static void fillEventInfo(Context context, ContactEvent target, EventInfo eventInfo){
        EventItem event = target.getEvent();
        // The day count is computed first because getAgeAndDays takes it as an input.
        int daysUntil = eventInfo.getDaysUntilNextEvent(event);
        String dayOfWeek = eventInfo.getDayOfWeek(event);
        String humanDate = eventInfo.getHumandReadableDate(target.getEvent());
        String ageAndDays = eventInfo.getAgeAndDays(event, daysUntil);
        String eventType = eventInfo.getEventType(event);

        target.setAgeAndDays(ageAndDays);
        target.setDayOfWeek(dayOfWeek);
        target.setDaysUntil(daysUntil);
        target.setEventType(eventType);
        target.setHumanDate(humanDate);

        return;
    }

    @Override
    public List<ContactEvent> getEvents() {
        // Returns the live list, so a later load or sort changes what callers already hold.
        return events;
    }

    public void loadEvents(Context context) {
        // Clearing first makes a reload replace the events instead of appending to them.
        events.clear();

        List<Contact> contacts = contactSource.getContacts();

        for (Contact contact : contacts) {
            // A contact without events gets an empty note, overwriting any note it already had.
            if (!contact.hasEvents()){
                contact.setNote("");
            }
            else {
                List<EventItem> contactEvents = contact.getKeyEvents();
                for (EventItem event : contactEvents) {
                    ContactEvent contactEvent = createEvent(context, contact, event, eventInfo);
                    events.add(contactEvent);
                }

                // The note becomes the formatted date of getFirstEvent, using the same
                // getHumandReadableDate text as the events' date fields.
                EventItem firstEvent = contact.getFirstEvent();
                String humanDate = eventInfo.getHumandReadableDate(firstEvent);
                contact.setNote(humanDate);
            }
        }
    }

    public void sortEventsByPreference(Context context){
        int sortByWhat = EventSortingPrefs.loadEventSorting(context);
        // The saved preference picks the comparator, and the list is sorted in place.
        Collections.sort(events, ContactComparators.comparatorFor(sortByWhat));

    }

    @Override
    public ContactEvent[] getEventArray() {
        // The array is a snapshot of the current order; a later load or sort does not change it.
        ContactEvent[] array = new ContactEvent[events.size()];
        events.toArray(array);
        return array;
    }

    @Override
    public void sortEvents(Context context) {
        sortEventsByPreference(context);
    }
}
