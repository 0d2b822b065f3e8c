/*
 * Reads contacts from a ContactDataSource over the Android provider in two stages. First, contact
 * rows are read page by page and filtered by visibility and display name. Then data rows are
 * fetched and attached to those contacts by matching the contact_id column to each contact's
 * Android contact id. That second stage uses one filtered query for up to PAGE_SIZE contacts, or
 * id-range queries over sorted pages of PAGE_SIZE contacts when there are more. buildSelection and
 * mergeArgs must stay in step: placeholders and arguments are both ordered mime types first, then
 * lookup keys.
 */
package com.britevex.contacts2.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEntry;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.aggregation.AggregationException;
import com.britevex.contacts2.data.comparators.RowIdComparator;
import com.britevex.contacts2.merge.DuplicateRemover;
import com.britevex.contacts2.preferences.InvisibleContactsPrefs;
import com.britevex.contacts2.mapping.ContactColumns;
import com.britevex.contacts2.mapping.ContactsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads contacts from the AndroidContactsProvider.
 */
public class ContactLoader implements ContactSource {
	// Null means we load all:
	DataType[] dataKinds;
	/**
	 * Checked while rows are read. When it is set, queryContacts returns an empty list, and the
	 * data loops stop at the next row.
	 */
	boolean cancelled = false;
	ContactDataSource cursorSource = new ContactsProvider();
	protected Context context;
	
	/**
	 * Serves as the page size for contact rows, the chunk size for data queries, and the limit
	 * above which loadAllContacts switches to chunked data loading.
	 */
	private final static int PAGE_SIZE = 200;

	/**
	 * Creates a new ContactLoader.
	 */
	public ContactLoader(Context context) {
		super();
		this.context = context;
		cursorSource = new ContactsProvider();
	}
	
	/**
	 * A null source falls back to a ContactsProvider, so cursorSource is never null here.
	 */
	public ContactLoader(Context context, ContactDataSource source) {
		this.context = context;
		cursorSource = source;
		if (source==null) {
			cursorSource = new ContactsProvider();
		}
	}
	
	/**
	 * Keys each contact by its Android contact id. If two contacts share an id, the later one
	 * replaces the earlier in the map.
	 */
	private Map<Long, Contact> indexById(List<Contact> contacts) {
		Map<Long, Contact> byId = new HashMap<Long, Contact>(contacts.size());
		for (Contact contact : contacts) {
			long id = contact.getAndroidContactId();
			byId.put(id, contact);
		}
		return byId;
	}
	
	/**
	 * Runs a single data query for all given contacts. reader.load sees the cursor before any row
	 * is read, and a row is added only when the reader yields an item and its contact_id matches
	 * one of the contacts.
	 */
	private void addDataToContacts(List<Contact> contacts, Set<String> lookupKeys, String[] mimeTypes, ContactDataReader reader) {
		
		String selection = buildSelection(lookupKeys, mimeTypes);
		
		String[] selectionArgs = mergeArgs(lookupKeys, mimeTypes);
		
		Cursor cursor = cursorSource.queryContactsFiltered(context, reader.getColumns(), selection, selectionArgs);
		if (cursor==null) return;
		reader.load(cursor);

		Map<Long, Contact> contactsById = indexById(contacts);
		
		// Despite its name, this index points at the contact_id column, which is matched against
		// getAndroidContactId.
		int columnRawContactId = cursor.getColumnIndexOrThrow("contact_id");
		// getColumnIndex returns -1 when the raw contact id column is absent, and the raw id step
		// below is then skipped.
		int columnRawId = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
		try {
			while (cursor.moveToNext()) {
				if (cancelled) {
					contactsById.clear();
					return;
				}
				ContactItem item = reader.readContact(cursor);
				if (item==null) continue;
				
				long rawId = cursor.getLong(columnRawContactId);
				Contact contact = contactsById.get(rawId);
				if (contact==null) continue;
				
				contact.addItem(item);
				// The raw contacts are what the aggregation exceptions name.
				if (columnRawId>=0) contact.getRecord().getIds().add(cursor.getLong(columnRawId));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Produces the range bounds followed by the mergeArgs values, which matches the selection
	 * built in addDataInChunks. For example, ids 5 to 90 with one mime type m and no keys give
	 * ["5", "90", m].
	 */
	private String[] buildRangeArgs(long fromRow, long toRow, Set<String> lookupKeys, String[] mimeTypes) {
		List<String> args = new ArrayList<String>();
		args.add(Long.toString(fromRow));
		args.add(Long.toString(toRow));
		
		String[] rest = mergeArgs(lookupKeys, mimeTypes);
		if (rest!=null) {
			for (int i=0; i<rest.length; i++) {
				args.add(rest[i]);
			}
		}
		
		String[] result = new String[args.size()];
		args.toArray(result);
		return result;
	}

	/**
	 * Turns dataKinds into mime types. A null or empty dataKinds gives null, meaning no mime-type
	 * filter. Null kinds and kinds the reader has no mime type for are dropped.
	 */
	private String[] buildDataColumns(ContactDataReader reader) {
		String[] mimeTypes = null;
		if ((dataKinds==null) || (dataKinds.length==0)) {
			mimeTypes = null;
		} else {
			List<String> mimeTypeList = new ArrayList<String>(dataKinds.length);
			for (DataType dataKind : dataKinds) {
				String mimeType = dataKind==null ? null : reader.mimeTypeOf(dataKind);
				if (mimeType!=null) mimeTypeList.add(mimeType);
			}
			mimeTypes = new String[mimeTypeList.size()];
			mimeTypes = mimeTypeList.toArray(mimeTypes);
		}
		return mimeTypes;
	}

	/**
	 * Reads contacts page by page and stops at the first page shorter than PAGE_SIZE; 450 rows are
	 * read as pages of 200, 200 and 50. Only contacts in a visible group, or all contacts when
	 * invisible contacts are shown, are kept, and only if their display name is not empty.
	 */
	private List<Contact> queryContacts(Set<String> lookupKeys) {
		List<Contact> contacts = new ArrayList<Contact>();
		boolean showInvisibleContacts =  InvisibleContactsPrefs.shouldShowInvisibleContacts(context);

		int position = 0;
		int size;

		ContactColumns contactColumns = new ContactColumns();
		Set<String> columns = new HashSet<String>();
		contactColumns.addProjection(columns);
		
		do {
			String selection = buildSelection(lookupKeys, null);
			String[] selectionArgs = mergeArgs(lookupKeys, null);
			
			// Each page starts at position. A page shorter than PAGE_SIZE, or a null cursor, ends
			// the loop.
			Cursor cursor = cursorSource.queryContactsPage(context, columns, selection, selectionArgs, PAGE_SIZE, position);
			if (cursor==null) break;
			size = cursor.getCount();
			
			// Column indices are read again for each page, because each page is a new cursor.
			contactColumns.readColumnIndices(cursor);
			
			try {
				while (cursor.moveToNext()) {
					ContactEntry entry = new ContactEntry();
					entry.loadFromCursor(cursor, contactColumns);
					if ((entry.isInVisibleGroup() || showInvisibleContacts) && entry.getDisplayName().length()!=0 ) {
						contacts.add(new Contact(entry));
						if (cancelled) {contacts.clear(); return contacts;}
					}
				}
			} finally {
				cursor.close();
			}

			position += size;
		} while (size==PAGE_SIZE);
		
		return contacts;
		
	}

	/**
	 * Sorting first lets each page of contacts be described by the ids of its first and last
	 * element. For example, 450 contacts are handled as pages starting at 0, 200 and 400, with
	 * 200, 200 and 50 contacts.
	 */
	private void addDataInChunks(List<Contact> contacts, Set<String> lookupKeys, String[] mimeTypes, ContactDataReader reader) {
		Collections.sort(contacts, new RowIdComparator());
		
		int pos = 0;
		
		do {
			int remaining = contacts.size()-pos;
			if (remaining==0) return;

			int pageSize = remaining;
			if (remaining>=PAGE_SIZE) pageSize = PAGE_SIZE;
			
			List<Contact> page = contacts.subList(pos, pos+pageSize);
			long lowestId = page.get(0).getAndroidContactId();
			long highestId = page.get(page.size()-1).getAndroidContactId();
			

			String filter = buildSelection(lookupKeys, mimeTypes);
			// The filter is wrapped in parentheses because it is a chain of ORs and must not
			// escape the range condition. For example, one mime type gives "contact_id>=? AND
			// contact_id<=? AND (mimetype=?)".
			String selection = "contact_id"+ ">=? AND " + "contact_id"+ "<=?"+
					(filter == null ? "" : " AND ("+filter+")");
			String[] selectionArgs = buildRangeArgs(lowestId, highestId, lookupKeys, mimeTypes);
			Cursor cursor = cursorSource.queryContactsFiltered(context, reader.getColumns(), selection, selectionArgs);
			if (cursor==null) return;
			reader.load(cursor);

			// Only the current page is indexed. Rows inside the id range whose contact is not on
			// this page find no match and are skipped.
			Map<Long, Contact> contactsById = indexById(page);
			int columnRawContactId = cursor.getColumnIndexOrThrow("contact_id");
			int columnRawId = cursor.getColumnIndex(Data.RAW_CONTACT_ID);

			try {
				while (cursor.moveToNext()) {
					if (cancelled) {
						contactsById.clear();
						return;
					}

					ContactItem item = reader.readContact(cursor);
					if (item==null) continue;
					
					long rawId = cursor.getLong(columnRawContactId);
					Contact contact = contactsById.get(rawId);
					if (contact==null) continue;
					
					contact.addItem(item);
					// This is set again for each matching row, so the contact keeps the raw id of
					// its last row.
					if (columnRawId>=0) contact.setAndroidRawContactId(cursor.getLong(columnRawId));
					if (columnRawId>=0) contact.getRecord().getIds().add(cursor.getLong(columnRawId));
				}
			} finally {
				cursor.close();
			}
			
			pos += pageSize;
		} while (pos<contacts.size());
	}

	/**
	 * Returns null only when both inputs are null. Values are ordered mime types first, then
	 * lookup keys, matching the placeholder order in buildSelection.
	 */
	private String[] mergeArgs(Set<String> lookupKeys, String[] mimeTypes) {
		String[] selectionArgs = null;
		if ((lookupKeys!=null) || (mimeTypes!=null)) {
			List<String> selectionArgsList = new ArrayList<String>();
			if (mimeTypes!=null) {
				for (int i=0; i<mimeTypes.length; i++) {
					selectionArgsList.add(mimeTypes[i]);
				}
			}
			if (lookupKeys!=null) {
				for (String lookupKey : lookupKeys) {
					selectionArgsList.add(lookupKey);
				}
			}
			
			selectionArgs = new String[selectionArgsList.size()];
			selectionArgsList.toArray(selectionArgs);
		}
		return selectionArgs;
	}

	/**
	 * Data rows are added in one query when there are at most PAGE_SIZE contacts, and in chunks
	 * otherwise. After that, contacts that the provider's aggregation exceptions tie together are
	 * passed to DuplicateRemover.
	 */
	private List<Contact> loadAllContacts() { 
		ContactDataReader reader = new ContactDataReader(com.britevex.contacts2.ContactSource.ANDROID);
		String[] mimeTypes = buildDataColumns(reader);
		
		List<Contact> contacts = queryContacts(null);
		if (contacts.isEmpty()) return contacts;
		
		if (contacts.size()<=PAGE_SIZE)
			addDataToContacts(contacts, null, mimeTypes, reader);
		else
			addDataInChunks(contacts, null, mimeTypes, reader);

		List<AggregationException> aggregationExceptions = AggregationException.loadAll(context, cursorSource);
		contacts = DuplicateRemover.removeDuplicates(contacts, aggregationExceptions);
		return contacts;
	}
	
	/**
	 * lookupKeys must not be null, and an empty set returns null. Data rows here are filtered by
	 * lookup key only, not by dataKinds. When several contacts match, the first one removed from
	 * the list absorbs the rest through mergeFromWithFlag with false.
	 */
	public Contact findContact(Set<String> lookupKeys) {
		Contact foreignContact = null;
		if (lookupKeys.isEmpty()) return foreignContact;
		
		List<Contact> foreignContacts = queryContacts(lookupKeys);
		if (foreignContacts.isEmpty()) return foreignContact;

		addDataToContacts(foreignContacts, lookupKeys, null, new ContactDataReader(com.britevex.contacts2.ContactSource.ANDROID));

		if (foreignContacts.size()==1) {
			foreignContact = foreignContacts.get(0);
		} else {
			Contact mainContact = foreignContacts.remove(0);
			for (Contact other : foreignContacts) {
				mainContact.mergeFromWithFlag(other, false);
			}
			foreignContact = mainContact;
		}
		return foreignContact;
	}
	
	/**
	 * Each mime type and each lookup key adds one "=?" term, and all terms are joined by OR. For
	 * example, two mime types and one key give "mimetype=? OR mimetype=? OR lookup=?". Empty
	 * inputs add no terms, and if no terms result, null is returned.
	 */
	public String buildSelection(Set<String> lookupKeys, String[] mimeTypes) {
		String selection = null;
		if ((lookupKeys!=null) || (mimeTypes!=null)) {
			StringBuilder selectionBuilder = new StringBuilder();
			
			if (mimeTypes!=null && mimeTypes.length>0) {
				selectionBuilder.append("mimetype");
				selectionBuilder.append("=?");
				for (int i=1; i<mimeTypes.length; i++) {
					selectionBuilder.append(" OR ");
					selectionBuilder.append("mimetype");
					selectionBuilder.append("=?");
				}
			}

			if (lookupKeys!=null && lookupKeys.size()>0) {
				if (selectionBuilder.length()>0) {
					selectionBuilder.append(" OR ");
				}
				selectionBuilder.append("lookup");
				selectionBuilder.append("=?");
				for (int i=1; i<lookupKeys.size(); i++) {
					selectionBuilder.append(" OR ");
					selectionBuilder.append("lookup");
					selectionBuilder.append("=?");
				}
			}
				
			if (selectionBuilder.length()>0) {
				selection = selectionBuilder.toString();
			}
		}
		return selection;
	}

	@Override
	public List<Contact> loadAll() {
		return loadAllContacts();
	}

	/** The DataTypes to be loaded. If null is set, then all DataTypes are returned. */
	@Override public void setDataKinds(DataType[] dataKinds) {this.dataKinds = dataKinds;};
}
