/*
 * Debug settings screen. Several buttons each start a diagnostic activity, and other helpers
 * toggle debug options. One section is shown only for builds signed with a debug certificate. A
 * further button raises the failed-advertisement counter for testing.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.britevex.birthday.activities.contact.DebugEvents;
import com.britevex.birthday.activities.eventlog.EventLogActivity;
import com.britevex.birthday.activities.export.ExportToExcelActivity;
import com.britevex.birthday.activities.helpers.StartActitivity;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.activities.localcontact.ShowLocalDatabase;
import com.britevex.birthday.activities.timing.TimingActivity;
import com.britevex.birthday.fragments.preferences.debugging.DebugAlarms;
import com.britevex.birthday.fragments.preferences.debugging.DebugContactDetails;
import com.britevex.birthday.fragments.preferences.debugging.OverrideDebugMode;
import com.britevex.birthday.fragments.preferences.localcontact.ShowOnlyInternal;
import com.britevex.licensing.settings.FailedAdvertisementCounter;
import com.britevex.licensing.settings.SucceededAdvertisementCounter;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.cursor.ApplicationMode;

public class Preferences_Debugging extends ThemedMockedFragmentActivity
{
	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_preferences_debugging;
	}

	/**
	 * Each StartActitivity links a view id to the activity class it launches, but only becomes
	 * active once its onCreate runs below.
	 */
	StartActitivity debugEvents = new StartActitivity(this,R.id.debugEvents,DebugEvents.class);
	StartActitivity exportToExcel = new StartActitivity(this, R.id.exportEventsToExcel,ExportToExcelActivity.class);
	StartActitivity eventLog = new StartActitivity(this,R.id.showEventLog,EventLogActivity.class);
	StartActitivity timing = new StartActitivity(this,R.id.showTimingData,TimingActivity.class);
	StartActitivity notifications = new StartActitivity(this,R.id.sendNotifications,Preferences_Debugging_Notifications_Send.class);
	OverrideDebugMode debugMode = new OverrideDebugMode(this);
	StartActitivity localData = new StartActitivity(this, R.id.showLocalContactData, ShowLocalDatabase.class);
	DebugAlarms debugAlarms = new DebugAlarms(this);
	DebugContactDetails debugContactDetails = new DebugContactDetails(this);
	ShowOnlyInternal showOnlyInternal = new ShowOnlyInternal(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
		setHelpResourceId(R.string.help_url_preferences_debugging);
		
		// Every helper declared above must be started here; a field without its onCreate call has
		// no effect on the screen.
		debugEvents.onCreate();
		exportToExcel.onCreate();
		eventLog.onCreate();
		debugMode.onCreate();
		localData.onCreate();
		debugAlarms.onCreate();
		timing.onCreate();
		debugContactDetails.onCreate();
		notifications.onCreate();
		showOnlyInternal.onCreate();

		// Removes the debug-version section entirely (GONE, taking no space) unless
		// ApplicationMode reports a debug signature.
		boolean isDebugVersion = ApplicationMode.isDebugCertSigned(this);
		View section = findView(R.id.section_debugVersion);
		section.setVisibility(isDebugVersion ? View.VISIBLE : View.GONE);
		
		findViewById(R.id.secion_simulateAdvertsFail).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onAdvertismentsFail();
			}
		});
	}

	// Simulates a series of failed advertisement attempts
	protected void onAdvertismentsFail()
	{
		// Clears the success count first, so after the loop no successes are recorded and the
		// failed counter is 14 higher than before.
		SucceededAdvertisementCounter.resetSucceededAttempts(this);
		for (int i=0;i<14;i++)
		{
			FailedAdvertisementCounter.incrementFailedAttempts(this);
		}
		Toast.makeText(this, "Increased failed advertisement attempts", Toast.LENGTH_SHORT).show();
	}
}
