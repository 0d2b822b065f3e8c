/*
 * Global settings screen; GlobalPreferences does all the work, is created with this activity,
 * started in onCreate and torn down in onDestroy.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.preferences.global.GlobalPreferences;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class Preferences_Global extends ThemedMockedFragmentActivity
{
	
	public static final int REQUEST_CODE_BACKUP_CLOUD = 1000;
	
	public static boolean DO_NOT_RESTART_DURING_TESTS = false;
	
	

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_preferences_global;
	}

	GlobalPreferences globalPreferences = new GlobalPreferences(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
		setHelpResourceId(R.string.help_url_preferences_globals);

		globalPreferences.onCreate();

	}

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Forwarded after the activity's own teardown, as the counterpart of the onCreate call.
		globalPreferences.onDestroy();

	}
	
}
