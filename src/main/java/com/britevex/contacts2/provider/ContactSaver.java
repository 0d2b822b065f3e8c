package com.britevex.contacts2.provider;

import com.britevex.contacts2.Contact;

import java.io.File;

/**
 * Saves a contact to the ContactProvider.
 */
public interface ContactSaver {

	/**
	 * Saves the foreignContact to the ContactProvider.
	 * Returns true if the contact was successfully saved.
	 */
	boolean save(Contact foreignContact, File storage);

}
