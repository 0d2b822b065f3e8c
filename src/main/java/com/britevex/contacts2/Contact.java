/*
 * Gathers one person's data from several sources into a single object: raw contact entries, a
 * structured name, and lists of emails, events, phones, notes, addresses, photos and merge
 * sources. Items arrive through addItem, which dispatches on runtime type to per-kind adders that
 * drop nulls and, for most kinds, skip entries ContactMatcher does not judge unique. getAllItems
 * flattens the lists back out, so addSource and mergeFromWithFlag can pour another Contact's items
 * into this one through the same adders. Names flow from structuredName into displayName and
 * sortName through updateNames, and each event feeds both the full list and a deduplicated
 * keyEvents list used for ordering and birthday lookup.
 */
package com.britevex.contacts2;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.StorageLocation;
import com.britevex.contacts2.data.aggregation.ContactIdPair;
import com.britevex.contacts2.data.aggregation.PhotoData;
import com.britevex.contacts2.data.comparators.ContactBirthdayComparator;
import com.britevex.contacts2.data.comparators.ContactInfo;
import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.ExclusionData;
import com.britevex.contacts2.data.NicknameData;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.merge.ContactMatcher;
import com.britevex.contacts2.merge.FieldMerger;
import com.britevex.contacts2.fields.NamedContact;
import com.britevex.cursor.SetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * This class is a collection of similar contact information from different sources.
 * 
 */
public class Contact implements NamedContact, ContactInfo
{
	/**
	 * Primary raw entry; getLookupKeys and getAndroidContactId read it, null means no record, and
	 * addSource links further entries into it.
	 */
	protected ContactEntry record=null;
	/**
	 * -1 means no local id, as hasLocalId tests; setStructuredName may fill it from a local name
	 * row.
	 */
	protected long localId=-1;
	protected long androidRawContactId=-1;
	protected long androidId=-1;
	/**
	 * Kept by addPhoto: the first photo flagged primary, else the most recently added photo.
	 */
	protected PhotoItem primaryPhoto = null;
	/**
	 * getNickname returns displayName while getId returns sortName; setDisplayName changes only
	 * sortName, so the two can differ.
	 */
	protected String displayName = "";
    protected String sortName ="";
    /**
     * Set when a birthday event is added and never cleared in this class.
     */
    protected boolean hasYearlyEvent = false;
    protected int sortIndex = -99999;
    protected String note = "";
    protected int rank = 0;

    //Structured name:
    protected StructuredNameData structuredName;

    //Event Information:
    protected List<ContactEntry> records = new ArrayList<ContactEntry>(); // raw contact items from the contact DB
    /**
     * Holds every added event, conflicting ones included; toString and findMatchingEvents read
     * this full list.
     */
    protected List<EventItem> events = new ArrayList<EventItem>(); // list of all events
    /**
     * One event per conflict group: a later event that ContactMatcher.findConflict pairs with a
     * kept one becomes its sub-event instead of a new entry.
     */
    protected List<EventItem> keyEvents = new ArrayList<EventItem>(); // list of unique events (no duplicates based on approximated checks)
    protected List<EmailItem> emails = new ArrayList<EmailItem>();
    protected FriendContact friend = null;
    /**
     * Merge sources; getSource and getAndroidKeys decide from these.
     */
    protected List<MergedContact> sources = new ArrayList<MergedContact>();

    protected List<NicknameData> nicknames = new ArrayList<NicknameData>();
    protected List<NoteData> notes = new ArrayList<NoteData>();
    protected List<NotificationData> notifications = new ArrayList<NotificationData>();
    protected List<PhoneData> phoneNumbers = new ArrayList<PhoneData>();
    protected List<PhotoItem> photos = new ArrayList<PhotoItem>();
    protected List<PhotoData> photoData = new ArrayList<PhotoData>();

    protected List<PostalAddressData> postalAddresses = new ArrayList<PostalAddressData>();
    /**
     * Cleared by hide when an ExclusionData item arrives through addItem.
     */
    protected boolean visible = true;

    /*******************************************/
    /* Initialization
     **/
    /*******************************************/

	public Contact()
	{
		
	}

    public Contact(long localId, StructuredNameData name) {
        // localId is set before setStructuredName so that call keeps it instead of taking the
        // name's Android id.
        this.localId = localId;
        if (name != null)
        {
            setStructuredName(name);
            displayName = name.getDisplayName();
            sortName = displayName;
        }
    }

    /**
     * Builds a fresh ContactEntry for an Android contact: it holds the contact id, the given
     * display name, each name from names, the raw id, and a ContactIdPair of (raw id, contact id)
     * as its detail.
     */
    public Contact(long androidId, Set<String> names, long androidRawContactId, StructuredNameData structuredName, String displayName)
    {
        record = new ContactEntry();
        record.setContactId(androidId);
        record.setDisplayName(displayName);
        for (String name:names) record.setName(name);

        records.add(record);

        // getAllRawIds collects ids from here, so this raw id reaches intents only through this
        // list.
        record.getIds().add(androidRawContactId);
        ContactIdPair ids = new ContactIdPair();
        ids.setContactId1(androidRawContactId);
        ids.setContactId2(androidId);
        record.setDetail(ids);

        this.androidRawContactId = androidRawContactId;
        this.androidId = androidId;
        if (structuredName != null)
        {
            setStructuredName(structuredName);
            // The displayName argument goes only to the record; this contact's own display fields
            // come from structuredName and stay "" without one.
            this.displayName = structuredName.getDisplayName();
            sortName = displayName;
        }
    }
	
	public Contact(ContactEntry record)
	{
		this.record=record;
        // record must not be null since isValid is called on it; androidId stays -1 when the entry
        // is not valid.
        if (record.isValid()) androidId = record.getContactId();
        records.add(record);
	}

    private void updateNames()
    {
        // Without a structured name both fields keep their current values.
        if (structuredName!=null)
        {
            displayName = structuredName.getDisplayName();
            sortName = displayName;
        }
    }

    private PhotoItem findPrimaryPhoto()
    {
        // Scans in insertion order and returns the first flagged photo, or null if none is
        // flagged.
        for (PhotoItem i:photos)
        {
            if (i.isPrimary()) return i;
        }
        return null;
    }

    /*******************************************/
    /* property getters
     **/
    /*******************************************/


    public long getLocalId() {
        return localId;
    }

    public List<EmailItem> getEmails() {
        return emails;
    }

    public List<EventItem> getEvents() {
		return events;
	}

    public List<EventItem> getKeyEvents() {
        return keyEvents;
    }

	public List<NicknameData> getNicknames()
	{
		return nicknames;
	}

    public List<NoteData> getNotes() {
        return notes;
    }

    public List<PhoneData> getPhoneNumbers() {
        return phoneNumbers;
    }

    public long[] getAllRawIds() {
        // A set, so a raw id shared by two entries appears once; the array order is not defined.
        Set<Long> result = new HashSet<Long>();
        for (ContactEntry r:records)
        {
            result.addAll(r.getIds());
        }

        // Returns null rather than an empty array when no entry has ids; ContactIntent stores that
        // null as is.
        return result.isEmpty() ? null : SetUtil.toLongArray(result);
    }

    public StructuredNameData getStructuredName() {
        return structuredName;
    }

    public List<PostalAddressData> getPostalAddresses() {
        return postalAddresses;
    }

    public boolean hasRecord()
    {
        return (record!=null);
    }

    public boolean hasLocalId()
    {
        return (localId!=-1);
    }

    public boolean hasSources()
    {
        return !sources.isEmpty();
    }

    public List<MergedContact> getSources()
    {
        return sources;
    }

    public boolean hasEvents()
    {
        return !events.isEmpty();
    }

    public StorageLocation getSource()
    {
        // ANDROID as soon as any merge source reports its photo from source; LOCAL with no sources
        // or none reporting it.
        if (!sources.isEmpty())
        {
            for (MergedContact mc:sources)
            {
                if (mc.isPhotoFromSource()) return StorageLocation.ANDROID;
            }
        }
        return StorageLocation.LOCAL;
    }

    public boolean hasPrimaryPhoto()
    {
        return primaryPhoto!=null;
    }

    public long getAndroidRawContactIdValue()
    {
        return androidRawContactId;
    }

    public void hide() { visible = false; }

    /*******************************************/
    /* property setters
     **/
    /*******************************************/

    public void setDisplayName2(String displayName)
    {
        // Also pushed into structuredName so a later updateNames does not bring back the old name.
        this.displayName = displayName;
        this.sortName = displayName;
        if (structuredName!=null) structuredName.setDisplayName(displayName);
    }

    public void setFriend(FriendContact friend) {
        this.friend = friend;
    }

    public void addSource(Contact other)
    {
        // other must not be null; its record is adopted when this contact has none, otherwise
        // linked into the current one.
        ContactEntry otherRecord = other.getRecord();
        if (record == null)
        {
            record = otherRecord;
        }
        else
        {
            record.link(otherRecord);
        }

        // Items go through addItem, so duplicates judged by ContactMatcher are dropped, and
        // other's record is not added to records.
        for (ContactItem item:other.getAllItems()) addItem(item);
    }

    public void mergeFromWithFlag(Contact other, boolean force)
    {
        if (other == null) return;

        // With no record, or when forced, other's record and androidId replace these.
        if ((record == null) || force)
        {
            record = other.getRecord();
            androidId = other.getAndroidId();
        }
        // other's valid Android id wins even when force is false: with record A here and other's
        // id 42, record stays A but androidId becomes 42.
        if (!DatabaseHelper.isInvalidId(other.getAndroidId())) androidId = other.getAndroidId();


        if (force)
        {
            // Clearing the name makes setStructuredName adopt other's name as is instead of
            // merging it into the old one.
            structuredName = null;
        }
        // This is skipped when both this contact and the other have no record.
        if (record != null) records.addAll(record.getLinked());

        for (ContactItem item:other.getAllItems()) addItem(item);
        // Needed because merging into an existing structured name does not refresh displayName or
        // sortName.
        updateNames();
    }

    public void addPhotoData(PhotoData d)
    {
        if (d!=null) photoData.add(d);
    }

    public void addMergedContact(MergedContact value)
    {
        sources.add(value);
    }

    public void addNotification(NotificationData value)
    {
        notifications.add(value);
    }

    public void addEmail(EmailItem value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, emails)))
        {
            emails.add(value);
        }
    }

    /**
     * A null event is ignored; every other event enters events, and keyEvents grows only when
     * findConflict finds no match.
     */
    public void addEvent(EventItem value)
    {
        if (value!=null) {
            if (value.isBirthday()) hasYearlyEvent = true;

            events.add(value);
            EventItem exisiting = ContactMatcher.findConflict(value,keyEvents);
            if (exisiting == null)
            {
                keyEvents.add(value);
            }
            else
            {
                // The conflicting kept event absorbs this one, so keyEvents keeps a single entry
                // for both.
                exisiting.addSubEvent(value);
            }
        }
    }

    public void addNickname(NicknameData value)
    {
        if (ContactMatcher.isUnique(value,nicknames))
        {
            nicknames.add(value);
        }
    }

    public void addNote(NoteData value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, notes)))
        {
            notes.add(value);
        }
    }

    public void addPhoneNumber(PhoneData value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, phoneNumbers)))
        {
            phoneNumbers.add(value);
        }
    }

    // Takes the structured name if none is set yet, otherwise merges it into the existing one.
    public void setStructuredName(StructuredNameData value) {
        if (value != null)
        {
            if (structuredName == null)
            {
                structuredName = value; // does not make a deep copy but a flat copy
                // A name with no row is treated as coming from the app's own store.
                boolean fromLocalSource = value.getRow()==null;
                // A name row of the app's own table has no display name; the contact row has it.
                if (fromLocalSource && value.getDisplayName().isEmpty()) value.setDisplayName(displayName);
                // localId is filled from the name only when still unset (-1).
                if (fromLocalSource && (localId==-1))
                {
                    localId = structuredName.getAndroidId();
                }
                updateNames();
            }
            else
            {
                // This path leaves displayName and sortName unchanged; callers refresh them with
                // updateNames.
                FieldMerger.mergeInto(structuredName, value);
            }
        }
    }

    public void addPostalAddress(PostalAddressData value) {
        if ((value!=null)&&(ContactMatcher.isUnique(value, postalAddresses)))
        {

            postalAddresses.add(value);
        }
    }

    public void setAndroidRawContactId(long id)
    {
        androidRawContactId = id;
    }

    /**
     * Replaces the name without merging and without touching displayName, sortName or localId.
     */
    public void setStructuredNameOnly(StructuredNameData value) {
        structuredName = value;
    }

    public void setLocalId(long value)
    {
        localId = value;
    }

    public void mergeFromMatching(Contact other)
    {
        if (other == null) return;

        // Becomes true when any Android-origin merge source shares a lookup key with other's
        // record; for keys {k1} here and {k1, k2} on other it is true, and mergeFromWithFlag then
        // replaces record and name with other's.
        boolean photoFromAndroid = false;
        Set<String> otherKeys = other.getLookupKeys();
        for (MergedContact mergedContact: sources)
        {
            if (mergedContact.isFromAndroidContact())
            {
                // The OR keeps the flag true once any source has matched.
                photoFromAndroid = SetUtil.containsAny(otherKeys,mergedContact.getLookupKeys()) || photoFromAndroid;
            }
        }
        mergeFromWithFlag(other,photoFromAndroid);
    }

    public void removeMergedContact(MergedContact mc)
    {
        sources.remove(mc);
    }

    /*******************************************/
    /* Operations
     **/
    /*******************************************/

    @Override
    public void setDisplayName(String value) {
        // Only the sort name changes here; displayName and structuredName stay as they are, unlike
        // setDisplayName2.
        this.sortName = value;
    }

    public List<ContactItem> getAllItems()
    {
        // Builds a new list on each call; it carries keyEvents, not events, so conflicting events
        // travel only as sub-events, and notifications and photo data are left out of merges.
        List<ContactItem> result = new ArrayList<ContactItem>();
        result.addAll(keyEvents);
        result.addAll(emails);
        result.addAll(sources);
        result.addAll(nicknames);
        result.addAll(notes);
        result.addAll(phoneNumbers);
        result.addAll(photos);
        result.addAll(postalAddresses);
        if (structuredName!=null) result.add(structuredName);
        if (friend !=null) result.add(friend);

        return result;
    }

    public void setLastName(String value)
    {
        if (structuredName != null)
        {
            structuredName.setFamilyName(value);
        }
    }

    @Override
    public LocalDate getBirthday() {
        return null;
    }

    public void setFirstName(String value)
    {
        if (structuredName != null)
        {
            structuredName.setGivenName(value);
        }
    }

    @Override
    public int getDatePrecision() {
        return rank;
    }

    public void setMiddleName(String value)
    {
        if (structuredName != null)
        {
            structuredName.setMiddleName(value);
        }
    }

    @Override
    public EventItem.EventKind getSortName() {
        // Kind of the earliest key event per ContactBirthdayComparator, or OTHER when there are no
        // events.
        EventItem event = getFirstEvent();
        return (event == null) ? EventItem.EventKind.OTHER : event.getKind();
    }

    public void setNote(String value)
    {
        note = value;
    }

    @Override
    public String getId()
    {
        // Returns sortName; ContactIntent uses this value as the display name.
        return sortName;
    }

    @Override
    public String getFamilyName()
    {
        return (structuredName == null) ? "" : structuredName.getFamilyName();
    }

    public FriendContact getFriend()
    {
        return friend;
    }

    @Override
    public String getGivenName()
    {
        return (structuredName == null)?"":structuredName.getGivenName();
    }

    public Set<String> getAllKeys()
    {
        // Unions names over every entry in records, whereas getLookupKeys reads only the primary
        // record.
        Set<String> result = new HashSet<String>();
        for (ContactEntry record:records)
        {
            result.addAll(record.collectNames());
        }
        return result;
    }

    public Set<String> getAndroidKeys()
    {
        Set<String> result = new HashSet<String>(sources.size());
        for (MergedContact source:sources)
        {
            // Only sources reporting isMerged contribute keys.
            if (source.isMerged()) result.addAll(source.getLookupKeys());
        }
        return result;
    }

    public String getNote()
    {
        return note;
    }

    public PhotoItem getPrimaryPhoto()
    {
        return primaryPhoto;
    }

    public List<PhotoItem> getPhotos()
    {
        return photos;
    }

    public Set<String> getLookupKeys()
    {
        // A new empty set when there is no record, so callers never get null.
        return (record == null)?new HashSet<String>():record.collectNames();
    }

    @Override
    public String getMiddleName()
    {
        return (structuredName == null)?"":structuredName.getMiddleName();
    }

    public EventItem getFirstEvent()
    {
        // The check is on events but the sort uses keyEvents; each added event either enters
        // keyEvents or joins one already there, so keyEvents is non-empty here and get(0) is safe.
        if (!hasEvents()) return null;
        // Sorting a copy leaves keyEvents in insertion order.
        List<EventItem> events = new ArrayList<EventItem>(this.keyEvents);
        Collections.sort(events, new ContactBirthdayComparator());
        return events.get(0);
    }

    public long getAndroidId()
    {
        return androidId;
    }

    public boolean hasYearlyEvent()
    {
        return hasYearlyEvent;
    }

    public boolean hasFriend()
    {
        return friend !=null;
    }

    public boolean isVisible() { return visible; }

    @Override
    public int getRank()
    {
        EventItem eventItem = getBirthdayEvent();
        // Age from the birthday event, or -99999 without one.
        return (eventItem==null)? -99999:eventItem.getAge();
    }

    /*
     * Returns *the* birthday event, if it exists.
     */
    public EventItem getBirthdayEvent() {
        if (keyEvents != null)
        {
            for (EventItem e : keyEvents)
            {
                // Returns the first BIRTHDAY entry of keyEvents in insertion order, or null.
                if (e.getKind().equals(EventItem.EventKind.BIRTHDAY)) return e;
            }
        }
        return null;
    }
	
	public ContactEntry getRecord()
	{
		return record;
	}

    public long getAndroidContactId()
    {
        // Read from the record, so it can differ from androidId, which mergeFromWithFlag may take
        // from another contact.
        return (record == null) ? -1 : record.getContactId();
    }

    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        result.append(getGivenName());
        result.append(" ");
        result.append(getFamilyName());
        result.append(": LocalId: ");
        result.append(localId);
        result.append("; AndroidId:");
        result.append(getAndroidContactId());
        result.append("; AndroidRawContactId:");
        result.append(getAndroidRawContactIdValue());
        result.append("; Events:[ ");
        // Lists the full events list, including conflicting events.
        for (EventItem event:events) result.append(event).append("; ");
        result.append(" ]; Has Friend:").append(hasFriend());
        return result.toString();
    }


    /*******************************************/
    /* Event handling
     **/
    /*******************************************/

    public void addItem(ContactItem i)
    {
        // The first matching instanceof branch handles the item; null and unlisted types are
        // ignored, and ExclusionData hides the contact instead of being stored.
        if (i != null)
        {
            if (i instanceof EmailItem)
            {
                this.addEmail((EmailItem)i);
            }
            else if (i instanceof EventItem)
            {
                this.addEvent((EventItem)i);
            }
            else if (i instanceof FriendContact)
            {
                this.setFriend((FriendContact)i);
            }
            else if (i instanceof MergedContact)
            {
                this.addMergedContact((MergedContact)i);
            }
            else if (i instanceof NicknameData)
            {
                this.addNickname((NicknameData)i);
            }
            else if (i instanceof NoteData)
            {
                this.addNote((NoteData)i);
            }
            else if (i instanceof NotificationData)
            {
                this.addNotification((NotificationData)i);
            }
            else if (i instanceof PhotoItem)
            {
                this.addPhoto((PhotoItem)i);
            }
            else if (i instanceof PhoneData)
            {
                this.addPhoneNumber((PhoneData)i);
            }
            else if (i instanceof PhotoData)
            {
                this.addPhotoData((PhotoData)i);
            }
            else if (i instanceof StructuredNameData)
            {
                this.setStructuredName((StructuredNameData)i);
            }
            else if (i instanceof PostalAddressData)
            {
                this.addPostalAddress((PostalAddressData)i);
            }
            else if (i instanceof ExclusionData)
            {
                this.hide();
            }
        }
    }

    public void addPhoto(PhotoItem i)
    {
        if (i!=null)
        {
            photos.add(i);
            // Recomputed after each add: adding A (not primary) selects A, then B (primary)
            // selects B, then C (not primary) keeps B.
            primaryPhoto = findPrimaryPhoto();
            if ((primaryPhoto == null) && (i!=null)) primaryPhoto = i;
        }
    }

    /*******************************************/
    /* Access helpers
     **/
    /*******************************************/

    @Override
    public String getNickname()
    {
        return displayName;
    }

    public List<EventItem> findMatchingEvents(EventItem sourceEvent)
    {
        List<EventItem> result = new ArrayList<EventItem>();
        // The source event is always first, and later events are compared against the whole list
        // built so far.
        result.add(sourceEvent);
        for (EventItem event:events)
        {
            // Skipped by identity, so an equal but separate object is still compared.
            if (event == sourceEvent) continue; // don't compare with self
            // An event is added when isUnique reports it not unique against the list, so matching
            // a previously added match also qualifies, in events order.
            if (!ContactMatcher.isUnique(event,result)) result.add(event);
        }
        return result;
    }
}
