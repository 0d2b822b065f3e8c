/*
 * Screen of date and calendar settings, made up of three helpers that are built with this activity
 * and started in onCreate.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.preferences.date_and_calendar.CalendarSystem;
import com.britevex.birthday.fragments.preferences.date_and_calendar.DateFormat;
import com.britevex.birthday.fragments.preferences.date_and_calendar.MinimumYears;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_DateAndCalendar extends ThemedMockedFragmentActivity
{

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_preferences_date_and_calendar;
	}

	/**
	 * Besides the activity, these two helpers take a ViewIds argument; MinimumYears takes only the
	 * activity.
	 */
	DateFormat dateFormat = new DateFormat(this, R.id.Formats);
	CalendarSystem calendarSystem = new CalendarSystem(this,R.id.Calendars);
	MinimumYears minimumYears = new MinimumYears(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
		setHelpResourceId(R.string.help_url_preferences_date_and_calendar);
		
		// Runs after super.onCreate, so the helpers start on an already created activity.
		dateFormat.onCreate();
		calendarSystem.onCreate();
		minimumYears.onCreate();
		
	}


}
