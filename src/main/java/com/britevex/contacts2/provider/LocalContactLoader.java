/*
 * Reads contacts from the local store through a ContactCursorProvider, which is not opened for
 * each contact. Data rows are grouped into Contacts by their foreign contact id, and the name
 * fields are taken from each group's first row. loadAll either loads everything with one query or
 * walks id ranges from loadIds. The source's cache is cleared after every query, including when
 * the query returns a null cursor.
 */
package com.britevex.contacts2.provider;

import android.content.Context;
import android.database.Cursor;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads contacts from our own local database.
 */
public class LocalContactLoader {
	
	private DataType[] dataKinds;
	protected Context context;
	
	protected ContactCursorProvider dataSource;

	/**
	 * Creates a new LocalContactLoader.
	 */
	public LocalContactLoader(Context context, ContactCursorProvider source) {
		super();
		this.context = context;
		dataSource = source;
	}
	
	/**
	 * Null mime types give an empty clause. Otherwise the types are ORed, so two types give "
	 * WHERE (mimetype=? OR mimetype=? )".
	 */
	private String buildWhereClause(String[] mimeTypes) {
		String whereClause = "";
		
		if (mimeTypes==null) return whereClause;
		
		whereClause = " WHERE (";
		
		for (int i=0; i<mimeTypes.length; i++) {
			if (i!=0) whereClause = whereClause + "OR ";
			
			whereClause = whereClause + "mimetype";
			whereClause = whereClause + "=? ";
		}

		return whereClause + ")";
	}
	
	private void readNameFields(Contact contact, Cursor cursor) {
		if (contact==null) return;
		if (cursor==null) return;

		String familyName = cursor.getString(cursor.getColumnIndex("familyname"));
		String givenName = cursor.getString(cursor.getColumnIndex("givenname"));
		String middleName = cursor.getString(cursor.getColumnIndex("middlename"));
		String displayName = cursor.getString(cursor.getColumnIndex("displayname"));

		contact.setLastName(familyName);
		contact.setFirstName(givenName);
		contact.setMiddleName(middleName);
		contact.setDisplayName2(displayName);
	}
	
	/**
	 * With both bounds set, the range is half-open: the lower id is included and the upper id is
	 * excluded. The mime types come first in params, so two types give [m0, m1, lowest, highest].
	 */
	private void loadRange(Long lowestId, Long highestRowId, ArrayList<Contact> contacts) {
		ContactDataReader reader = new ContactDataReader(com.britevex.contacts2.ContactSource.LOCAL);
		String[] mimeTypes = buildColumns(reader);
		
		String whereClause = buildWhereClause(mimeTypes);
		String[] params = mimeTypes;
		if ((lowestId!=null) && (highestRowId!=null)) {
			if (whereClause.equals("")) whereClause = whereClause + " WHERE a."; else whereClause = whereClause + " AND a.";
			whereClause = whereClause + "_id>=? AND a._id<?"; 
			
			int paramCount = mimeTypes==null ? 2 : mimeTypes.length+2;
			params = new String[paramCount];
			for (int i=0; i<paramCount-2; i++) params[i] = mimeTypes[i];
			params[paramCount-2] = lowestId.toString();
			params[paramCount-1] = highestRowId.toString();
		}
		
		Cursor cursor = dataSource.queryEntriesWithColumns(context, reader.getColumns(), whereClause, params);
		if (cursor==null) {
			dataSource.clearCache();
			return;
		}
		try {
			reader.load(cursor);

			Contact contact = null;
			try {
				final long INVALID_ID=-1L;
				int columnRawContactId = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
				long rawContactId=INVALID_ID;
				while (cursor.moveToNext()) {
					long currentId = cursor.getLong(columnRawContactId);
					
					// A new Contact starts each time the foreign key changes, so the query must
					// return all rows of one contact together. Name fields come from that
					// contact's first row.
					if (rawContactId != currentId) {
						contact = new Contact(currentId, null);
						contacts.add(contact);
						
						rawContactId = currentId;
						
						readNameFields(contact, cursor);
					}
					
					ContactItem item = reader.readContact(cursor);
					contact.addItem(item);
				}
			} finally {
				cursor.close();
			}
		} finally {
			dataSource.clearCache();
		}
	}

	/**
	 * The id goes first, followed by one value per mime-type placeholder from buildJoinSelection.
	 * For example, id 7 with two types gives ["7", m0, m1].
	 */
	private String[] buildArgs(long localId, String[] mimeTypes) {
		String[] values = mimeTypes==null ? new String[] { Long.toString(localId) } : new String[mimeTypes.length+1];
		if (mimeTypes!=null) {
			values[0] = Long.toString(localId);
			for (int i=0; i<mimeTypes.length; i++) {
				values[1+i] = mimeTypes[i]; 
			}
		}
		return values;
	}

	/**
	 * A null or empty dataKinds gives null, meaning no mime-type filter. Kinds the reader cannot
	 * map are dropped.
	 */
	private String[] buildColumns(ContactDataReader reader) {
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
	 * The condition starts with AND so it can follow the fixed part of the join query.
	 */
	private String buildJoinSelection(String[] mimeTypes) {
		StringBuilder selection = new StringBuilder(" ");
		if (mimeTypes==null) return selection.toString();
		
		for (int i=0; i<mimeTypes.length; i++) {
			selection.append(i == 0 ? " AND (" : " OR ");
			selection.append("mimetype");
			selection.append("=? ");
		}
		return selection.append(")").toString();
	}

	/**
	 * n ids become n-1 adjacent ranges. For example, ids [1, 301, 601] load [1, 301) and [301,
	 * 601). Fewer than two ids give an empty list.
	 */
	private ArrayList<Contact> loadInBatches() {
		List<Long> ids = dataSource.loadIds(context, 300);
		
		ArrayList<Contact> results = new ArrayList<Contact>();
		for (int i=1; i<ids.size(); i++) {
			long lowerId = ids.get(i-1);
			long upperId = ids.get(i);
			loadRange(lowerId, upperId, results);
		}
		return results;
	}
	
	public Contact loadById(long localId) {
		Contact contact = null;
		// -1 means no id, and a cursor with no rows also leaves the result null.
		if (localId!=-1L) {
			ContactDataReader reader = new ContactDataReader(com.britevex.contacts2.ContactSource.LOCAL);
			String[] mimeTypes = buildColumns(reader);
			
			String selection = buildJoinSelection(mimeTypes);
			String[] values = buildArgs(localId, mimeTypes);
			Cursor cursor = dataSource.queryEntries(context, selection, values);
			if (cursor==null) {
				dataSource.clearCache();
				return contact;
			}
			try {
				reader.load(cursor);
				try {
					while (cursor.moveToNext()) {
						if (contact==null) {
							contact = new Contact();
							contact.setLocalId(localId);
							readNameFields(contact, cursor);
						}
						ContactItem item = reader.readContact(cursor);
						contact.addItem(item);
					}
					
				} finally {
					cursor.close();
				}
				
			} finally {
				dataSource.clearCache();
			}
		} 
		return contact;
	}
	
	public ArrayList<Contact> loadAll() {
		ArrayList<Contact> results;
		
		// More than 300 entries switches to range batches. Otherwise there is one query with no id
		// bounds.
		if (dataSource.countEntries(context)>300)
			results = loadInBatches();
		else {
			results = new ArrayList<Contact>();
			loadRange(null, null, results);
		}
		return results;

	}
	/** The DataTypes to be loaded. If null is set, then all DataTypes are returned. */
	public void setDataKinds(DataType[] dataKinds) {this.dataKinds = dataKinds;};
}
