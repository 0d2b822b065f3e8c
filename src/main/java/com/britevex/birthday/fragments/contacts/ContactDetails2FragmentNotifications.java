/*
 * Shows whether the contact has active notifications and offers a button that removes them. A
 * ContactDetailsContactAvailable event hides everything and starts ReadActiveNotificationsTask.
 * Its ReadActiveNotificationsTaskResults event replaces the notifications list, and
 * showNotifications reveals the heading and the button, plus the notification ids in debug mode.
 * removeNotifications deletes the listed entries through NotificationTable, empties the list and
 * hides the views again. The notifications list is the state shared between reading, showing and
 * removing.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.birthday.events.contact.ReadActiveNotificationsTaskResults;
import com.britevex.birthday.tasks.contacts.ReadActiveNotificationsTask;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.util.DebugMode;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails2FragmentNotifications extends BaseFragment {
	View heading;
	View removeNotifications;
	View debugInformation;
	TextView notificationRequestCodes;
	
	com.britevex.contacts2.Contact contact;
	
	/**
	 * Starts empty so removeNotifications and showNotifications work before any results arrive.
	 */
	List<NotificationData> notifications = new ArrayList<NotificationData>();

	public ContactDetails2FragmentNotifications() {
	}

	/**
	 * Only visibility changes here; the id text in notificationRequestCodes is kept until the next
	 * debug display overwrites it.
	 */
	protected void clearFragment() {
		heading.setVisibility(View.GONE);
		removeNotifications.setVisibility(View.GONE);
		debugInformation.setVisibility(View.GONE);
	}

	@Subscribe
	public void onContactUpdated(ContactDetailsContactAvailable event) {
		contact = event.getContact();
		clearFragment();
		
		// The results are delivered to onNotificationsDetermined
		new ReadActiveNotificationsTask(getApplicationContext(), contact).execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_details2_notifications, container, false);
        		
        heading = rootView.findViewById(R.id.notificationsHeading);
        removeNotifications = rootView.findViewById(R.id.removeNotifications);
        debugInformation = rootView.findViewById(R.id.debugInformation);
        notificationRequestCodes = (TextView)rootView.findViewById(R.id.notificationRequestCodes);
        removeNotifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { removeNotifications(); }        	
        });
        
    	clearFragment();

		return rootView;
	}

	@Subscribe
	public void onNotificationsDetermined(ReadActiveNotificationsTaskResults event) {
		// The list from the event is used as is, so removeNotifications clears this same list
		// after deleting.
		this.notifications = event.getNotifications();		
		showNotifications();
	}

	public void removeNotifications() {
		Context context = getContext();
		// A database is opened for this one call and closed right after the removal.
		LocalDatabase db2 = new LocalDatabase();
		NotificationTable.removeNotifications(context, db2.getDatabase(context), notifications);
		db2.close();
		notifications.clear();
		clearFragment();
	}
	
	public void showNotifications() {
		if (contact!=null) {
	        // With no notifications, nothing is shown and the views stay hidden from
	        // clearFragment.
	        if (!notifications.isEmpty()) {
	        	heading.setVisibility(View.VISIBLE);
				removeNotifications.setVisibility(View.VISIBLE);
				if (DebugMode.isEnabled(getActivity())) {
					debugInformation.setVisibility(View.VISIBLE);
					// The ids are joined with a trailing separator; for example, ids 3 and 7 give
					// "3, 7, ".
					String requestCodeText = "";
					for (NotificationData notification:notifications)
						requestCodeText = requestCodeText+Integer.toString(notification.getNotificationId())+", ";
					
					notificationRequestCodes.setText(requestCodeText);
				}
			}
		}
	}
}
