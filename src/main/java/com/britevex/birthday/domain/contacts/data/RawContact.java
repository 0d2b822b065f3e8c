package com.britevex.birthday.domain.contacts.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.cursor.AndroidVersion;

/**
 * Ein Block von Daten über einen Kontakt der zu einem bestimmten Konto gehört.
 */
public class RawContact extends ContactDatabaseData {
	protected long id;
	protected long contactId;
	
	protected int aggregationMode;
	/**
	 * Flag columns such as deleted, starred and dirty are kept as raw ints (0 or 1 from the
	 * provider), not booleans.
	 */
	protected int deleted;
	protected int timesContacted;
	protected long lastTimeContacted;
	protected int starred;
	protected String customRingtone;
	protected int sendToVoicemail;
	protected String accountName;
	/**
	 * The misspelt name is part of the public getter and setter, so renaming it changes the
	 * class's API.
	 */
	protected String acountType;
	protected String dataSet;
	protected String sourceId;
	protected int version;
	protected int dirty;

	/**
	 * Liefert die Werte für die Datenbank.
	 * @return Immer leere Werte; RawContact-Daten werden nicht gespeichert.
	 */
	@Override
	public ContentValues toContentValues() {
		// Nothing is added, so inserting or updating with these values writes no raw-contact
		// columns; the cursor fields are only read.
		ContentValues values = new ContentValues();
		
		return values;
	}
	
	/**
	 * Lädt RawContact Daten aus einem Cursor.
	 * @param cursor Cursor der von einem ContentResolver zurückgegeben wurde.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void fromCursor(Cursor cursor) {
		// Each field is read by column name, so the cursor's projection must contain every column
		// named here.
		id = getLong(cursor,ContactsContract.RawContacts._ID);
		contactId = getLong(cursor,ContactsContract.RawContacts.CONTACT_ID);
		
		aggregationMode = getInt(cursor,ContactsContract.RawContacts.AGGREGATION_MODE);
		deleted = getInt(cursor,ContactsContract.RawContacts.DELETED);
		timesContacted = getInt(cursor,ContactsContract.RawContacts.TIMES_CONTACTED);
		lastTimeContacted = getLong(cursor,ContactsContract.RawContacts.LAST_TIME_CONTACTED);
		starred = getInt(cursor,ContactsContract.RawContacts.STARRED);
		customRingtone = getString(cursor,ContactsContract.RawContacts.CUSTOM_RINGTONE);
		sendToVoicemail = getInt(cursor,ContactsContract.RawContacts.SEND_TO_VOICEMAIL);
		accountName = getString(cursor,ContactsContract.RawContacts.ACCOUNT_NAME);
		acountType = getString(cursor,ContactsContract.RawContacts.ACCOUNT_TYPE);
		// DATA_SET is only requested when the platform reports support for it; otherwise dataSet
		// keeps its previous value, null on a new object.
		if (AndroidVersion.supportsDataSet()) dataSet = getString(cursor,ContactsContract.RawContacts.DATA_SET);
		sourceId = getString(cursor,ContactsContract.RawContacts.SOURCE_ID);
		version = getInt(cursor,ContactsContract.RawContacts.VERSION);
		dirty = getInt(cursor,ContactsContract.RawContacts.DIRTY);
	}
	
	
	/** Die folgenden "getter" Methoden liefern die Eigenschaften der Kontakt-Daten.
	 * @return Eigenschaft. 
	 */
	public String getAccountName() { return accountName; }
	/** Siehe "getAccountName" */
	public String getAcountType() { return acountType; }
	/** Siehe "getAccountName" */
	public int getAggregationMode() { return aggregationMode; }
	/** Siehe "getAccountName" */
	public long getContactId() { return contactId; }
	/** Siehe "getAccountName" */
	public String getCustomRingtone() { return customRingtone; }
	/** Siehe "getAccountName" */
	public String getDataSet() { return dataSet; }
	/** Siehe "getAccountName" */
	public int getDeleted() { return deleted; }
	/** Siehe "getAccountName" */
	public int getDirty() { return dirty; }
	/** Siehe "getAccountName" */
	public long getId() { return id; }
	/** Siehe "getAccountName" */
	public long getLastTimeContacted() { return lastTimeContacted; }
	/** Siehe "getAccountName" */
	public int getSendToVoicemail() { return sendToVoicemail; }
	/** Siehe "getAccountName" */
	public String getSourceId() { return sourceId; }
	/** Siehe "getAccountName" */
	public int getStarred() { return starred; }
	/** Siehe "getAccountName" */
	public int getTimesContacted() { return timesContacted; }
	/** Siehe "getAccountName" */
	public int getVersion() { return version; }

	/** Die folgenden "setter" Methoden setzen die Eigenschaften der Kontakt-Daten.
	 * @param value Wert. 
	 */
	public void setAccountName(String value) { accountName = value; }
	/** Siehe "setAccountName" */
	public void setAcountType(String value) { acountType = value; }
	/** Siehe "setAccountName" */
	public void setAggregationMode(int value) { aggregationMode = value; }
	/** Siehe "setAccountName" */
	public void setContactId(long value) { contactId = value; }
	/** Siehe "setAccountName" */
	public void setCustomRingtone(String value) { customRingtone = value; }
	/** Siehe "setAccountName" */
	public void setDataSet(String value) { dataSet = value; }
	/** Siehe "setAccountName" */
	public void setDeleted(int value) { deleted = value; }
	/** Siehe "setAccountName" */
	public void setDirty(int value) { dirty = value; }
	/** Siehe "setAccountName" */
	public void setId(long value) { id = value; }
	/** Siehe "setAccountName" */
	public void setLastTimeContacted(long value) { lastTimeContacted = value; }
	/** Siehe "setAccountName" */
	public void setSendToVoicemail(int value) { sendToVoicemail = value; }
	/** Siehe "setAccountName" */
	public void setSourceId(String value) { sourceId = value; }
	/** Siehe "setAccountName" */
	public void setStarred(int value) { starred = value; }
	/** Siehe "setAccountName" */
	public void setTimesContacted(int value) { timesContacted = value; }
	/** Siehe "setAccountName" */
	public void setVersion(int value) { version = value; }
}
