/*
 * Shows the contact's key events, sorted, in a section that stays hidden when there are none. Each
 * ContactDetailsContactAvailable event stores the contact, clears the old rows and rebuilds them.
 * ComputedEventList.createEvent turns each EventItem into a ContactEvent, and
 * EventsForContactDetailsAdapter_v149 builds one row per event, which is added directly to the
 * LinearLayout.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.adapter.contacts.EventsForContactDetailsAdapter_v149;
import com.britevex.contacts2.source.ComputedEventList;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.comparators.ContactBirthdayComparator;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDetails2FragmentEvents extends BaseFragment {
	View heading;
	LinearLayout events;
	
	com.britevex.contacts2.Contact contact;
	
	public ContactDetails2FragmentEvents() {
	}

	/**
	 * removeAllViews is needed because showEvents only adds rows; without it, events from an
	 * earlier contact would stay on screen.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.GONE);
		events.setVisibility(View.GONE);
		events.removeAllViews();
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		showEvents();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_events, container, false);
        		
        heading = rootView.findViewById(R.id.eventsHeading);
        events = (LinearLayout)rootView.findViewById(R.id.events);

    	// Hidden until a contact arrives.
    	clearFragment();

		return rootView;
	}

	public void showEvents() {
		if (contact!=null) {
			Context context = getContext();
	        // The key events are copied into a new list, so sorting it leaves the contact's own
	        // list in its original order.
	        List<EventItem> eventList = new ArrayList<EventItem>(contact.getKeyEvents().size());
	        eventList.addAll(contact.getKeyEvents());
			
			if (!eventList.isEmpty()) {
	        	this.heading.setVisibility(View.VISIBLE);
				this.events.setVisibility(View.VISIBLE);
				// ContactBirthdayComparator sets the display order before the events are
				// converted, and the adapter keeps that order.
				Collections.sort(eventList, new ContactBirthdayComparator());
				List<ContactEvent> contactEvents = new ArrayList<ContactEvent>(eventList.size());
				// Each event gets its own DefaultEventInfo for computing its display data.
				for (EventItem contactBirthday:eventList)
					contactEvents.add(ComputedEventList.createEvent(context, contact, contactBirthday, new DefaultEventInfo(context)));

				ContactEvent[] contactEventsArray = new ContactEvent[contactEvents.size()];
				contactEvents.toArray(contactEventsArray);
				EventsForContactDetailsAdapter_v149 adapter = new EventsForContactDetailsAdapter_v149(context, contactEventsArray);
		      	// Rows are built without a recycled view or parent and appended in sorted order.
		      	for(int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, null);
					this.events.addView(item);
			    }
				this.events.requestLayout();
			}
		}
	}

}
