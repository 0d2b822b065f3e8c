/*
 * Finds and loads contacts either from the Android provider or from an archive file. The choice is
 * made once in the constructor from the storage path. Lookups by local id go through
 * LocalContactLoader over a ContactCursorProvider, and lookups by lookup key go through
 * ContactLoader over a ContactDataSource. Every contact returned passes through the NameFormatter
 * loaded from display-name preferences. The static helpers combine both paths by merging the
 * key-matched contact into the one loaded by id.
 */
package com.britevex.contacts2.provider;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.comparators.SimpleGivenNameComparator;
import com.britevex.contacts2.fields.NameFormatter;
import com.britevex.contacts2.preferences.DisplayNamePrefs;
import com.britevex.contacts2.archive.LocalArchiveSource;
import com.britevex.contacts2.archive.AndroidArchiveSource;
import com.britevex.contacts2.datahandlers.ContactQuerier;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.contacts2.mapping.ContactsProvider;
import com.britevex.util.Stopwatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * This finds and loads contacts from the repository.
 * The repository is either the Android ContactsProvider or a store in the given file.
 */
public class ContactRepository {
	
	protected Context context;
	ContactDataSource store;
	public static DataType[] DEFAULT_DATA_KINDS = new DataType[] {
		DataType.EMAIL,
		DataType.EVENT,
		DataType.EXCLUSION,
		DataType.IDENTITY,
		DataType.NICKNAME,
		DataType.NOTE,
		DataType.PHONE,
		DataType.PHOTO,
		DataType.STRUCTURED_NAME,
		DataType.STRUCTURED_POSTAL,
	};
	DataType[] dataKinds;
	/**
	 * Loaded from display-name preferences when the repository is built, and applied to each
	 * contact returned.
	 */
	NameFormatter cache;
	String storagePath;
	ContactCursorProvider reader;

	public ContactRepository(Context context) {
		this(context, null);
	}
	
	/**
	 * A null path selects the Android provider and ContactQuerier. Any other path makes both the
	 * store and the reader archive sources over the same file.
	 */
	public ContactRepository(Context context, String path) {
		this.context = context;
		this.cache = DisplayNamePrefs.loadDisplayName(context);
		// Null makes both loaders load every data kind.
		this.dataKinds = null;
		this.storagePath = path;
		if (storagePath==null) {
			store = new ContactsProvider();
			reader = new ContactQuerier();
		} else {
			store = new AndroidArchiveSource(new File(storagePath));
			reader = new LocalArchiveSource(new File(storagePath));
		}
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns null when no contact has this local id. Otherwise, the contact found by its Android
	 * keys is merged into it.
	 */
	public static Contact findContactById(Context context, long localId) {
		ContactRepository repository = new ContactRepository(context);
		Contact contacts = repository.loadContactById(localId);
		if (contacts==null) return null;

		Set<String> androidKeys = contacts.getAndroidKeys();
		Contact others = repository.findContactByKeys(androidKeys);
		contacts.mergeFromMatching(others);
		return contacts;
	}
	
	/**
	 * When nothing is found by local id, the key-matched contact is returned as it is, and it may
	 * be null.
	 */
	public static Contact findContactMerged(Context context, Set<String> lookupKeys, long localId) {
		ContactRepository repository = new ContactRepository(context);
		Contact contacts = repository.loadContactById(localId);
		Contact foreignContacts = repository.findContactByKeys(lookupKeys);

		if (contacts!=null) {
			contacts.mergeFromMatching(foreignContacts);
		} else {
			contacts  = foreignContacts;
		}
		return contacts;
	}

	/**
	 * Returns the specified contact.
	 * Does not merge.
	 */
	public Contact loadContactById(long localId) {
		Contact foreignContacts = null;
		// -1 stands for no local id, and null is returned without a query.
		if (localId!=-1L) {
			Context context = getContext();
			LocalContactLoader loader = new LocalContactLoader(context, reader);
			if (dataKinds!=null) {
				loader.setDataKinds(dataKinds);
			}

			foreignContacts = loader.loadById(localId);
			if (foreignContacts!=null) {
				cache.applyTo(foreignContacts);
			};
		}
		return foreignContacts;
	}
	
	/**
	 * Finds all contacts with the specified lookup keys.
	 * Returns the merged contact.
	 */
	public Contact findContactByKeys(Set<String> lookupKeys) {
		Contact foreignContacts = null;
		// Null keys return null without a query.
		if (lookupKeys!=null) {
			Context context = getContext();
			 
			ContactLoader loader = new ContactLoader(context, store);
			if (dataKinds!=null) {
				loader.setDataKinds(dataKinds);
			}
			
			foreignContacts = loader.findContact(lookupKeys);
			if (foreignContacts!=null) {
				cache.applyTo(foreignContacts);
			};
		}
		return foreignContacts;
	}
	
	/**
	 * Every contact is formatted and then sorted with SimpleGivenNameComparator. The elapsed time
	 * and the contact count are recorded in TimingTable.
	 */
	public List<Contact> loadAllContacts() {
		Context context = getContext();
		Stopwatch stopwatch = new Stopwatch();

		LocalContactLoader loader = new LocalContactLoader(context, reader);
		List<Contact> query = loader.loadAll();
		List<Contact> results = new ArrayList<Contact>(query.size());
		for (Contact contacts : query) {
			cache.applyTo(contacts);
			results.add(contacts);
		}
		Collections.sort(results, new SimpleGivenNameComparator());

		TimingTable.addStopwatchTiming(context, stopwatch, "AllLocalContacts");
		TimingTable.addTiming(context, query.size(), "NumberOfLocalContacts");
		return results;
	}
}
