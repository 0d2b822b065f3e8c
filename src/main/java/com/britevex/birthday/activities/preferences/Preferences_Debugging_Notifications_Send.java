/*
 * Debug screen that loads contact events in the background and lists them. Tapping an event sends
 * a notification for just that event, and a long press opens the contact's details. Loading goes
 * through DynamicBirthdayTask, which reports back through onDataUpdated. A SavedState taken from
 * getLastCustomNonConfigurationInstance lets a recreated activity show the data again without
 * restarting the load. onUpdateAdapter keeps the adapter in a field, because the click handlers
 * use it to map list positions back to events.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.birthdays.EventListAdapter;
import com.britevex.birthday.domain.notifications.Notifications;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.listeners.birthdays.DynamicBirthdayTaskResultListener;
import com.britevex.birthday.preferences.contacts.ShowPhotoPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.contacts2.source.EventSource;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;

import java.util.ArrayList;
import java.util.List;

public class Preferences_Debugging_Notifications_Send extends ThemedMockedFragmentActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DynamicBirthdayTaskResultListener
{
	/**
	 * Holds the task, the loaded data and a flag together, so they can be carried across a
	 * configuration change as one object.
	 */
	static class SavedState
	{
		public DynamicBirthdayTask birthdayTask=null;
		public FilteredSourcePair contactData=null;
		/**
		 * Set to whether Facebook is enabled at the moment the state is first created.
		 */
		public boolean ready;
		
	}
	
	protected SavedState state;
	private PhotoLoader photoManager;
	private EventListAdapter adapter;

	@Override
	protected int getLayoutResource() 
	{
		return R.layout.activity_preferences_notifications_send;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// With a restored state the data is shown at once; otherwise restoreState has started the
		// task, and the task calls onDataUpdated later.
		if (restoreState()) onDataUpdated(state.contactData);
	}
	
	@Override
	public void onDataUpdated(FilteredSourcePair contactData)
	{
		if (contactData == null) return;
		ListView list=(ListView) findViewById(R.id.listContacts);

		state.contactData=contactData;

		// Created on the first data update and reused for later ones.
		if (photoManager==null) photoManager=new PhotoLoader(this, new Handler(), new ContactPhotoLoader());
		
		ListAdapter onUpdateAdapter = onUpdateAdapter(this, contactData);
		list.setAdapter(onUpdateAdapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}
	
	
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		return state;
	}

	// Returns true if the state with its data survived a configuration change, otherwise starts or reattaches the load
	private boolean restoreState()
	{
		boolean result;

		state=(SavedState) getLastCustomNonConfigurationInstance();
		if (state!=null)
		{
			startTask();
			result=state.contactData!=null;
		}
		else
		{
			state=new SavedState();
			state.ready=FacebookEnabledPrefs.isFacebookEnabled(this);
			startTask();
			
			result =false;
		}

		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes the same sorted array the adapter was built from, so the event always
		// matches the tapped row.
		ContactEvent contactEvent = adapter.getItem(position);
		List<ContactEvent> events = new ArrayList<ContactEvent>();
		events.add(contactEvent);

		// The single event is wrapped in a list for the sender, and the behaviour settings are
		// loaded fresh on every tap.
		Notifications.sendNotificationsForEvents(this, events, NotificationBehaviorPreference.load(this), false, false);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		ContactEvent contactEvent = adapter.getItem(position);
		Contact contact = contactEvent.getContact();
		
		showContactDetails(contact);
		
		// Returning true reports the long click as consumed.
		return true;
	}
	
	
	private void showContactDetails(Contact contact)
	{
		// An event without a contact does nothing on a long press.
		if (contact!=null)
		{
			Intent i=new Intent();
			// The details activity is named by its class string instead of a class reference.
			i.setClassName(getApplicationContext(), "com.britevex.birthday.activities.contact.ContactDetails2");	
			ContactIntent.putContact(i, contact,getApplicationContext(),new DefaultEventInfo(getApplicationContext()));	
			
			startActivity(i);
		}
	}
	
	protected ListAdapter onUpdateAdapter(Context activity, FilteredSourcePair contactData)
	{
		ListAdapter result;
		
		boolean showPhoto = ShowPhotoPreference.load(activity);
		EventSource list = contactData.getEvents();
		// Sorting happens before the array is taken, so the rows and the click positions follow
		// the sorted order.
		list.sortEvents(activity);
		
		ContactEvent[] list2 = list.getEventArray();
		// Kept in a field because onItemClick and onItemLongClick look up events through it.
		adapter = new EventListAdapter(activity,list2,photoManager,showPhoto);
		result = adapter;
		
		return result;
	}
	
	protected void startTask()
	{
		// Reattaches this activity as listener to an existing task instead of starting a second
		// load.
		if (state.birthdayTask!=null)
		{
			state.birthdayTask.setResultListener(this);
		}
		else
		{
			state.birthdayTask=new DynamicBirthdayTask(getApplicationContext());
			state.birthdayTask.setResultListener(this);
			state.birthdayTask.executeTask();
		}
	}
}
