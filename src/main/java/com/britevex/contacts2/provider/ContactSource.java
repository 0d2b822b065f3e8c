package com.britevex.contacts2.provider;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataType;

import java.util.List;

/**
 * Loads all contacts.
 */
public interface ContactSource {
	/** This returns all the contacts. */
	List<Contact> loadAll();

	/**
	 * Passing null selects all data types.
	 */
	void setDataKinds(DataType[] dataKinds);
}
