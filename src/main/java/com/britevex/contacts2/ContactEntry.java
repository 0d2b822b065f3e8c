/*
 * Holds one contact row read from a cursor, plus links to other entries it is grouped with. Links
 * are kept as two lists: linked holds the entries this one points to, and linkedBy holds those
 * pointing back, with link and unlink keeping both sides in step. collectNames and getLabel give
 * the names used for display.
 */
package com.britevex.contacts2;

import android.database.Cursor;

import com.britevex.contacts2.data.aggregation.ColumnReader;
import com.britevex.contacts2.data.aggregation.ContactIdPair;
import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.mapping.ContactColumns;
import com.britevex.cursor.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactEntry extends ColumnReader {
	/**
	 * Stays -1 until loadFromCursor or setContactId sets it.
	 */
	protected long contactId = -1;
	/**
	 * Read from the photo id column; isValid decides on this value.
	 */
	protected long sourceId = -1;
	protected String name;
	protected String displayName;
	protected List<ContactIdPair> details = new ArrayList<ContactIdPair>();
	protected List<ContactEntry> linked = new ArrayList<ContactEntry>();
	protected List<ContactEntry> linkedBy = new ArrayList<ContactEntry>();
	protected Set<Long> ids = new HashSet<Long>();
	/**
	 * Stored as read from the cursor; any nonzero value counts as visible.
	 */
	protected int inVisibleGroup;
	
	protected String nameOverride = null; //!< If not null, used as the label instead of the display name.
	
	public long getContactId() { return contactId; }
	public void setContactId(long id) { this.contactId = id; }
	
	public void loadFromCursor(Cursor c, ContactColumns columns){
		this.contactId = c.getLong(columns.getIdColumn());
		this.name = c.getString(columns.getLookupColumn());
		this.sourceId = c.getLong(columns.getPhotoIdColumn());
		this.inVisibleGroup = c.getInt(columns.getInVisibleGroupColumn());
		this.displayName = StringUtil.nullToEmpty(c.getString(columns.getDisplayNameColumn()));
	}
	
	/**
	 * Links are one-way: after a.link(b), b is in a.linked and a in b.linkedBy, and the unlink
	 * call removes a from b.linked and b from a.linkedBy if b had linked a.
	 */
	public void link(ContactEntry other) {
		if (!this.linked.contains(other))
			this.linked.add(other);
		other.addBackLink(this);
        other.unlink(this);
	}
	
	/**
	 * Leaves exactly one detail, replacing any earlier ones, and rebuilds the list if it was null.
	 */
	public void setDetail(ContactIdPair d) {
		if (details == null)
			details = new ArrayList<ContactIdPair>();
		else
			details.clear();
		
		details.add(d);
	}

	public void setName(String name) {
		this.name = name;	
	}
	
	public String getName() {
		return this.name;
	}	
	
	public void unlink(ContactEntry other) {
		this.linked.remove(other);
        other.removeBackLink(this);
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	/**
	 * Direct links only, not links of links; equal names count once, and a null name is kept as an
	 * entry.
	 */
	public Set<String> collectNames() {
		Set<String> names = new HashSet<String>();
		
		names.add(this.name);
		for(ContactEntry e:linked)
			names.add(e.getName());

		return names;
	}


	public void addBackLink(ContactEntry other) {
		if (!this.linkedBy.contains(other))
			this.linkedBy.add(other);
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void removeBackLink(ContactEntry other) {
		this.linkedBy.remove(other);
	}

	/**
	 * Returns the live list, so changes by the caller alter this entry's links.
	 */
	public List<ContactEntry> getLinked() {
		return linked;
	}

	public Set<Long> getIds() {
		return ids;
	}

	public boolean isInVisibleGroup() {
		return this.inVisibleGroup!=0;
	}

	/**
	 * Falls back to the display name, which may be null if it was set to null through
	 * setDisplayName.
	 */
	public String getLabel() {
		return nameOverride!=null?nameOverride:displayName;
	}
	
	/**
	 * A source id of 0 is always invalid; any other value is left to DatabaseHelper.isInvalidId.
	 */
	public boolean isValid()
	{
		return sourceId!=0 && !DatabaseHelper.isInvalidId(sourceId); 
	}

	public String toString() {
		return this.displayName + ": " + getIds();
	}
}
