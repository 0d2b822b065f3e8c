/*
 * Forwards content-change notifications to a ContactsChanged listener; between onPause and
 * onResume it only records that a change arrived, so any number of changes collapse into one call
 * on resume.
 */
package com.britevex.birthday.domain.contacts;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public class ContactsContentObserver extends ContentObserver {
	ContactsChanged listener = null;
	boolean paused = false;
	boolean updateNeeded = false;
	
	public ContactsContentObserver(ContactsChanged listener2) {
		// A main-looper handler means onChange() runs on the UI thread, alongside onPause() and onResume().
		super(new Handler(Looper.getMainLooper()));
		listener = listener2;
	}


	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (paused) updateNeeded = true;
		else {
			if (listener != null) listener.onContactsUpdated();
		}
	}	
	
	
	public void onPause() {
		paused = true;
		updateNeeded = false;
	}
	
	public void onResume()
	{
		paused = false;
		// Paused is already false here, so onChange goes straight to the listener.
		if (updateNeeded) onChange(true);
		updateNeeded = false;
	}
}
