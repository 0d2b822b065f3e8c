/*
 * Lists a contact's key events, one inflated row each, under the base class's heading.
 * onContactUpdated copies and sorts the events with ContactBirthdayComparator. It turns each one
 * into a ContactEvent through ComputedEventList with a DefaultEventInfo, and addEvents writes that
 * object's display strings into a row. A null contact hides the section.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.view.View;
import android.widget.TextView;

import com.britevex.contacts2.source.ComputedEventList;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.comparators.ContactBirthdayComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDetails_Events extends ContactDetailsFragmentBase {
    /**
     * Sorted copy of the contact's key events from the latest update.
     */
    protected List<EventItem> uniqueEvents;

    /**
     * Display-ready events built from uniqueEvents, in the same order.
     */
    protected List<ContactEvent> eventsForContact;

    public ContactDetails_Events(){
        super(R.layout.fragment_contact_details_events);
    }

    @Override
    public void onContactUpdated(Contact contact){
        // Kept for onResume, which shows the stored contact again.
        this.contact = contact;
        if(contact == null){
            hideHeadingAndData();
            return;
        }

        showHeadingAndData();
        // Removes the old rows; without this, every onResume replay would append a second set of
        // rows for the same contact.
        clearData();

        // Sorts a new list, so the list returned by getKeyEvents keeps its own order.
        uniqueEvents = new ArrayList<EventItem>(contact.getKeyEvents().size());
        uniqueEvents.addAll(contact.getKeyEvents());
        Collections.sort(uniqueEvents, new ContactBirthdayComparator());

        eventsForContact = new ArrayList<ContactEvent>(uniqueEvents.size());

        for(EventItem uniqueEvent:uniqueEvents){
            ContactEvent contactEvent = ComputedEventList.createEvent(getActivity(), contact, uniqueEvent, new DefaultEventInfo(getActivity()));
            eventsForContact.add(contactEvent);
        }

        addEvents(eventsForContact);
    }

    private void addEvents(List<ContactEvent> events) {
        for(ContactEvent event:events){
            View vi = createDataRow(R.layout.item_event_entry_contact_details);

            TextView typeTextView =  (TextView) vi.findViewById(R.id.EventType);
            typeTextView.setText(event.getEventType());

            TextView weekdayTextView =  (TextView) vi.findViewById(R.id.Weekday);
            // The row layout may lack a Weekday view, so this text is set only when the view
            // exists.
            if(weekdayTextView != null) {
                weekdayTextView.setText(event.getDayOfWeek());
            }

            TextView birthdayTextView = (TextView) vi.findViewById(R.id.Birthday);
            birthdayTextView.setText(event.getHumanDate());

            TextView ageTextView = (TextView) vi.findViewById(R.id.Age);
            ageTextView.setText(event.getAgeAndDays());

            data.addView(vi);
        }
    }
}
