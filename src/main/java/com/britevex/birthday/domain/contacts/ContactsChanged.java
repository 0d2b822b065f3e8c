package com.britevex.birthday.domain.contacts;

/**
 * used by the contact list to notify interested parties of changes.
 *
 */
public interface ContactsChanged {
	/**
	 * Called after contacts have changed so the listener can reload.
	 */
	void onContactsUpdated();
}
