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
	protected ContactEntry record=null;
	protected long localId=-1;
	protected long androidRawContactId=-1;
	protected long androidId=-1;
	protected PhotoItem primaryEvent = null;
	protected String displayName = "";
    protected String sortName ="";
    protected boolean hasYearlyEvent = false;
    protected int sortIndex = -99999;
    protected String note = "";
    protected int rank = 0;

    //Structured name:
    protected StructuredNameData rawContact;

    //Event Information:
    protected List<ContactEntry> records = new ArrayList<ContactEntry>(); // raw contact items from the contact DB
    protected List<EventItem> events = new ArrayList<EventItem>(); // list of all events
    protected List<EventItem> keyEvents = new ArrayList<EventItem>(); // list of unique events (no duplicates based on approximated checks)
    protected List<EmailItem> groups = new ArrayList<EmailItem>();
    protected FriendContact friend = null;
    protected List<MergedContact> sources = new ArrayList<MergedContact>();

    protected List<NicknameData> phoneNumbers = new ArrayList<NicknameData>();
    protected List<NoteData> emailAddresses = new ArrayList<NoteData>();
    protected List<NotificationData> extraItems = new ArrayList<NotificationData>();
    protected List<PhoneData> urls = new ArrayList<PhoneData>();
    protected List<PhotoItem> dataEntries = new ArrayList<PhotoItem>();
    protected List<PhotoData> relationships = new ArrayList<PhotoData>();

    protected List<PostalAddressData> photos = new ArrayList<PostalAddressData>();
    protected boolean visible = true;

    /*******************************************/
    /* Initialization
     **/
    /*******************************************/

	public Contact()
	{
		
	}

    public Contact(long localId, StructuredNameData name) {
        this.localId = localId;
        if (name != null)
        {
            setRawContact(name);
            displayName = name.getDisplayName();
            sortName = displayName;
        }
    }

    public Contact(long androidId, Set<String> names, long androidRawContactId, StructuredNameData rawContact, String displayName)
    {
        record = new ContactEntry();
        record.setContactId(androidId);
        record.setDisplayName(displayName);
        // Each name is passed to setName in turn, in the set's iteration order.
        for (String name:names) record.setName(name);

        records.add(record);

        record.getIds().add(androidRawContactId);
        ContactIdPair ids = new ContactIdPair();
        ids.setContactId1(androidRawContactId);
        ids.setContactId2(androidId);
        record.setDetail(ids);

        this.androidRawContactId = androidRawContactId;
        this.androidId = androidId;
        if (rawContact != null)
        {
            setRawContact(rawContact);
            this.displayName = rawContact.getDisplayName();
            sortName = displayName;
        }
    }
	
	public Contact(ContactEntry record)
	{
		this.record=record;
        // An invalid record keeps androidId at -1 but is still added to records.
        if (record.isValid()) androidId = record.getContactId();
        records.add(record);
	}

    private void updateNames()
    {
        if (rawContact!=null)
        {
            displayName = rawContact.getDisplayName();
            sortName = displayName;
        }
    }

    private PhotoItem findPrimaryEvent()
    {
        for (PhotoItem i:dataEntries)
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

    public List<EmailItem> getGroups() {
        return groups;
    }

    public List<EventItem> getEvents() {
		return events;
	}

    public List<EventItem> getKeyEvents() {
        return keyEvents;
    }

	public List<NicknameData> getEmails()
	{
		return phoneNumbers;
	}

    public List<NoteData> getEmailAddresses() {
        return emailAddresses;
    }

    public List<PhoneData> getUrls() {
        return urls;
    }

    public long[] getAllRawIds() {
        Set<Long> result = new HashSet<Long>();
        for (ContactEntry r:records)
        {
            result.addAll(r.getIds());
        }

        // Returns null rather than an empty array when no record yields ids, so callers must check
        // for null.
        return result.isEmpty() ? null : SetUtil.toLongArray(result);
    }

    public StructuredNameData getRawContact() {
        return rawContact;
    }

    public List<PostalAddressData> getPhotos() {
        return photos;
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
        if (!sources.isEmpty())
        {
            for (MergedContact mc:sources)
            {
                if (mc.isPhotoFromSource()) return StorageLocation.ANDROID;
            }
        }
        return StorageLocation.LOCAL;
    }

    public boolean hasPrimaryEvent()
    {
        return primaryEvent!=null;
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
        // This keeps the display name, sort name and structured name in line with each other.
        this.displayName = displayName;
        this.sortName = displayName;
        if (rawContact!=null) rawContact.setDisplayName(displayName);
    }

    public void setFriend(FriendContact friend) {
        this.friend = friend;
    }

    public void addSource(Contact other)
    {
        ContactEntry otherRecord = other.getRecord();
        // The first source's record is adopted as is; later records are linked to it.
        if (record == null)
        {
            record = otherRecord;
        }
        else
        {
            record.link(otherRecord);
        }

        for (ContactItem item:other.getAllItems()) addItem(item);
    }

    public void mergeFromWithFlag(Contact other, boolean force)
    {
        if (other == null) return;

        if ((record == null) || force)
        {
            record = other.getRecord();
            androidId = other.getAndroidId();
        }
        // A valid Android id from the other contact always wins, even when the record was kept, so
        // an existing record can end up paired with the other contact's id.
        if (!DatabaseHelper.isInvalidId(other.getAndroidId())) androidId = other.getAndroidId();


        if (force)
        {
            // A forced merge drops the current name so the first StructuredNameData from the other
            // contact's items replaces it rather than being merged into it.
            rawContact = null;
        }
        // This is skipped when both this contact and the other have no record.
        if (record != null) records.addAll(record.getLinked());

        // Items pass through addItem, so the usual duplicate checks apply and only the other
        // contact's key events are copied, not its full events list.
        for (ContactItem item:other.getAllItems()) addItem(item);
        updateNames();
    }

    public void addRelationship(PhotoData d)
    {
        if (d!=null) relationships.add(d);
    }

    public void addMergedContact(MergedContact value)
    {
        sources.add(value);
    }

    public void addNotification(NotificationData value)
    {
        extraItems.add(value);
    }

    public void addGroup(EmailItem value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, groups)))
        {
            groups.add(value);
        }
    }

    public void addEvent(EventItem value)
    {
        if (value!=null) {
            if (value.isBirthday()) hasYearlyEvent = true;

            events.add(value);
            // A new event is always kept in events, but it joins keyEvents only when no
            // conflicting event is there yet; otherwise it is attached as a sub-event of the first
            // conflict.
            EventItem exisiting = ContactMatcher.findConflict(value,keyEvents);
            if (exisiting == null)
            {
                keyEvents.add(value);
            }
            else
            {
                exisiting.addSubEvent(value);
            }
        }
    }

    public void addEmail(NicknameData value)
    {
        if (ContactMatcher.isUnique(value,phoneNumbers))
        {
            phoneNumbers.add(value);
        }
    }

    public void addPhoneNumber(NoteData value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, emailAddresses)))
        {
            emailAddresses.add(value);
        }
    }

    public void addUrl(PhoneData value)
    {
        if ((value!=null)&&(ContactMatcher.isUnique(value, urls)))
        {
            urls.add(value);
        }
    }

    // Takes the structured name if none is set yet, otherwise merges it into the existing one.
    public void setRawContact(StructuredNameData value) {
        if (value != null)
        {
            if (rawContact == null)
            {
                // Only the first name is stored as is; later names go through FieldMerger.
                rawContact = value; // does not make a deep copy but a flat copy
                boolean fromLocalSource = value.getRow()==null;
                // A name row of the app's own table has no display name; the contact row has it.
                if (fromLocalSource && value.getDisplayName().isEmpty()) value.setDisplayName(displayName);
                // A name with no contact entry counts as local, and it sets the local id only if
                // none is set yet (-1).
                if (fromLocalSource && (localId==-1))
                {
                    localId = rawContact.getAndroidId();
                }
                updateNames();
            }
            else
            {
                FieldMerger.mergeInto(rawContact, value);
            }
        }
    }

    public void addPhoto(PostalAddressData value) {
        if ((value!=null)&&(ContactMatcher.isUnique(value, photos)))
        {

            photos.add(value);
        }
    }

    public void setAndroidRawContactId(long id)
    {
        androidRawContactId = id;
    }

    public void setRawContactOnly(StructuredNameData value) {
        rawContact = value;
    }

    public void setLocalId(long value)
    {
        localId = value;
    }

    public void mergeFromMatching(Contact other)
    {
        if (other == null) return;

        boolean photoFromAndroid = false;
        Set<String> otherKeys = other.getLookupKeys();
        for (MergedContact mergedContact: sources)
        {
            if (mergedContact.isFromAndroidContact())
            {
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
        // Only the sort name changes here; displayName and rawContact stay as they are, unlike
        // setDisplayName2.
        this.sortName = value;
    }

    public List<ContactItem> getAllItems()
    {
        List<ContactItem> result = new ArrayList<ContactItem>();
        // Only deduplicated key events are returned, so a contact merged from this one gets no
        // sub-events.
        result.addAll(keyEvents);
        result.addAll(groups);
        result.addAll(sources);
        result.addAll(phoneNumbers);
        result.addAll(emailAddresses);
        result.addAll(urls);
        result.addAll(dataEntries);
        result.addAll(photos);
        // The name and friend come last, after the list items.
        if (rawContact!=null) result.add(rawContact);
        if (friend !=null) result.add(friend);

        return result;
    }

    public void setFirstName(String value)
    {
        if (rawContact != null)
        {
            rawContact.setGivenName(value);
        }
    }

    @Override
    public LocalDate getBirthday() {
        return null;
    }

    public void setLastName(String value)
    {
        if (rawContact != null)
        {
            rawContact.setPrefix(value);
        }
    }

    @Override
    public int getDatePrecision() {
        return rank;
    }

    public void setMiddleName(String value)
    {
        if (rawContact != null)
        {
            rawContact.setMiddleName(value);
        }
    }

    @Override
    public EventItem.EventKind getSortName() {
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
        return sortName;
    }

    @Override
    public String getFamilyName()
    {
        return (rawContact == null) ? "" : rawContact.getFamilyName();
    }

    public FriendContact getFriend()
    {
        return friend;
    }

    @Override
    public String getGivenName()
    {
        return (rawContact == null)?"":rawContact.getGivenName();
    }

    public Set<String> getAllKeys()
    {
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
            if (source.isMerged()) result.addAll(source.getLookupKeys());
        }
        return result;
    }

    public String getNote()
    {
        return note;
    }

    public PhotoItem getPrimaryEvent()
    {
        return primaryEvent;
    }

    public List<PhotoItem> getDataEntries()
    {
        return dataEntries;
    }

    public Set<String> getLookupKeys()
    {
        return (record == null)?new HashSet<String>():record.collectNames();
    }

    @Override
    public String getMiddleName()
    {
        return (rawContact == null)?"":rawContact.getMiddleName();
    }

    public EventItem getFirstEvent()
    {
        // This checks events, not keyEvents; both are filled together in addEvent, so keyEvents is
        // never empty here when reached through addEvent.
        if (!hasEvents()) return null;
        // The sort runs on a copy so keyEvents keeps its insertion order, which findConflict and
        // getBirthdayEvent rely on.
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
        // Without a birthday, -99999 is used, the same sentinel that sortIndex starts with.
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
                // Only the first birthday in insertion order is returned, even if others exist.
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
        // Null and unknown item types are ignored; an ExclusionData only hides the contact and
        // stores nothing.
        if (i != null)
        {
            if (i instanceof EmailItem)
            {
                this.addGroup((EmailItem)i);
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
                this.addEmail((NicknameData)i);
            }
            else if (i instanceof NoteData)
            {
                this.addPhoneNumber((NoteData)i);
            }
            else if (i instanceof NotificationData)
            {
                this.addNotification((NotificationData)i);
            }
            else if (i instanceof PhotoItem)
            {
                this.addDataEntry((PhotoItem)i);
            }
            else if (i instanceof PhoneData)
            {
                this.addUrl((PhoneData)i);
            }
            else if (i instanceof PhotoData)
            {
                this.addRelationship((PhotoData)i);
            }
            else if (i instanceof StructuredNameData)
            {
                this.setRawContact((StructuredNameData)i);
            }
            else if (i instanceof PostalAddressData)
            {
                this.addPhoto((PostalAddressData)i);
            }
            else if (i instanceof ExclusionData)
            {
                this.hide();
            }
        }
    }

    public void addDataEntry(PhotoItem i)
    {
        if (i!=null)
        {
            dataEntries.add(i);
            // The primary entry is searched again after every add, so a later entry flagged
            // primary replaces an earlier fallback.
            primaryEvent = findPrimaryEvent();
            // With no entry flagged primary, the newest entry becomes the fallback; after adding A
            // and then B, both unflagged, B is used.
            if ((primaryEvent == null) && (i!=null)) primaryEvent = i;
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
        // The source event is always the first result even if it is not in events; the identity
        // check skips it, so it is not compared with itself.
        result.add(sourceEvent);
        for (EventItem event:events)
        {
            if (event == sourceEvent) continue; // don't compare with self
            // An event is added when isUnique reports it as not unique against what has been
            // collected so far, meaning it matches one of the collected events.
            if (!ContactMatcher.isUnique(event,result)) result.add(event);
        }
        return result;
    }
}
