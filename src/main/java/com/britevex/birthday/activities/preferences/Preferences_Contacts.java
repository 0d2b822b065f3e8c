/*
 * Screen of contact settings; all the work is done by five settings helpers that are built with
 * this activity and started in onCreate.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.preferences.contacts.DisplayNames;
import com.britevex.birthday.fragments.preferences.contacts.InvisibleContacts;
import com.britevex.birthday.fragments.preferences.contacts.PhotoSelection;
import com.britevex.birthday.fragments.preferences.contacts.ShowPhoto;
import com.britevex.birthday.fragments.preferences.date_and_calendar.DaysOrWeeks;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_Contacts extends ThemedMockedFragmentActivity
{
	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_preferences_contacts;
	}

	/**
	 * These helpers are built while the activity itself is being constructed, before onCreate.
	 * Their onCreate calls below are the point where they connect to the screen.
	 */
	DaysOrWeeks daysOrWeeks = new DaysOrWeeks(this);
	DisplayNames displayNames = new DisplayNames(this);
	InvisibleContacts invisibleContacts = new InvisibleContacts(this);
	ShowPhoto showPhoto = new ShowPhoto(this);
	PhotoSelection photoSelection = new PhotoSelection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
		setHelpResourceId(R.string.help_url_preferences_contacts);

		// These calls run after super.onCreate and the action bar setup, so the helpers work on an
		// already created activity.
		daysOrWeeks.onCreate();
		displayNames.onCreate();
		invisibleContacts.onCreate();
		showPhoto.onCreate();
		photoSelection.onCreate();
		
	}
	
}
