/*
 * Reads event and structured-name rows from the contacts Data table and groups them into one
 * aggregate per contact. It then turns the aggregates into Contact objects with duplicates
 * removed. loadAll drives the path. loadContacts queries pages of rows sorted by contact id and
 * hands each visible row to the event or name mapper. collectContacts keeps the aggregates that
 * can select a primary item, and DuplicateRemover then applies the aggregation exceptions. The
 * column index fields and both mappers' indexes are bound from the first non-empty page and reused
 * for later pages of the same projection.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.aggregation.AggregateContact;
import com.britevex.contacts2.data.aggregation.AggregationException;
import com.britevex.contacts2.data.aggregation.ContactLink;
import com.britevex.contacts2.merge.DuplicateRemover;
import com.britevex.contacts2.preferences.InvisibleContactsPrefs;
import com.britevex.contacts2.provider.ContactSource;
import com.britevex.contacts2.provider.MimeTypeMapper;
import com.britevex.cursor.SetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactLoader implements ContactSource {
	
    /**
     * Rows fetched per query; a page that returns fewer rows than this ends the paging loop.
     */
    static public int pageSize = 400;
    int contactIdColumn;
    int rawContactIdColumn;
    int idColumn;
    int inVisibleGroupColumn;
    int displayNameColumn;
    int displayNameSourceColumn;
    int isPrimaryColumn;
    int isSuperPrimaryColumn;
    int lookupColumn;
    int mimetypeColumn;

    Set<String> mimeTypes = new HashSet<String>();
    Context context;

    /**
     * Both mappers cache their own column indexes, read from the first non-empty page's cursor.
     */
    EventMapper eventMapping = new EventMapper();
    StructuredNameMapping nameMapping = new StructuredNameMapping();

    public ContactLoader(Context context) {
        this.context = context;
    }

    /**
     * Uses getColumnIndex, so a column missing from the projection gives -1 instead of throwing
     * here.
     */
    private void bindColumns(Cursor cursor) {
        idColumn = cursor.getColumnIndex(Data._ID);
        rawContactIdColumn = cursor.getColumnIndex(Data.RAW_CONTACT_ID);
        contactIdColumn = cursor.getColumnIndex(Data.CONTACT_ID);
        inVisibleGroupColumn = cursor.getColumnIndex(Data.IN_VISIBLE_GROUP);
        displayNameColumn = cursor.getColumnIndex(Data.DISPLAY_NAME);
        displayNameSourceColumn = cursor.getColumnIndex(Data.DISPLAY_NAME_SOURCE);
        isPrimaryColumn = cursor.getColumnIndex(Data.IS_PRIMARY);
        isSuperPrimaryColumn = cursor.getColumnIndex(Data.IS_SUPER_PRIMARY);
        lookupColumn = cursor.getColumnIndex(Data.LOOKUP_KEY);
        mimetypeColumn = cursor.getColumnIndex(Data.MIMETYPE);
    }

    private void collectContacts(List<AggregateContact> contacts, List<Contact> output) {
    	for (AggregateContact contact: contacts) {
    		// Aggregates for which selectPrimary returns false are left out. Each kept one becomes
    		// a Contact with its primary item and every linked item added.
    		if (contact.selectPrimary()) {
	    		
	    		Contact newContact = new Contact(
	    				contact.getContactId(),
	    				contact.getLookupKeys(),
	    				contact.getPrimaryRawContactId(), contact.getPrimaryItem(),
	    				contact.getName());

	    		for (ContactLink link: contact.getLinks()) {
	    			newContact.addItem(link.getItem());
	    		}

	    		output.add(newContact);
    		}
    	}
    }

    /**
     * Reads the flag as text: null or "0" is false, and any other value, such as "1", is true.
     */
    private boolean isFlagSet(Cursor cursor, int columnIndex) {
        String complete = cursor.getString(columnIndex);
        return (complete != null) && (!complete.equals("0"));
    }

    /**
     * Rows arrive sorted by contact id, so all rows of one contact are consecutive. A new
     * aggregate starts only when the id differs from the current one. The current aggregate
     * carries over between pages, so a contact split across a page boundary stays in one
     * aggregate.
     */
    private List<AggregateContact> loadContacts() {
        boolean showInvisible = InvisibleContactsPrefs.shouldShowInvisibleContacts(context);
        List<AggregateContact> contacts = new ArrayList<AggregateContact>();

        boolean firstPage = true;
        boolean lastPage = false;
        AggregateContact aggregate = null;

        int offset = 0;
        Set<String> projection = buildProjection();
        String selection = buildSelection();
        String[] selectionArgs = getMimeTypes();

        // Read the data rows page by page until a page comes back short or empty
        do {
            // The limit and offset clause is appended to the sort order, giving for the third page
            // "contact_id LIMIT 400 OFFSET 800".
            Cursor cursor = queryData(projection, selection, selectionArgs, buildLimitOffset(pageSize, offset));

            if ((cursor != null) && (cursor.getCount() > 0)) {
                // Indexes are bound once, from the first non-empty page. Later pages use the same
                // projection, so the cached indexes stay valid.
                if (firstPage) {
                    eventMapping.readColumnIndices(cursor);
                    nameMapping.readColumnIndices(cursor);
                    bindColumns(cursor);
                    firstPage = false;
                }
                
                while (cursor.moveToNext()) {
                    long newContactId = cursor.getLong(contactIdColumn);
                    boolean contactIsVisible = isFlagSet(cursor, inVisibleGroupColumn);

                    // Rows outside visible groups are skipped unless the preference shows
                    // invisible contacts. A skipped row neither starts nor ends an aggregate.
                    if (contactIsVisible || showInvisible) {
                        if (aggregate == null) {
                            aggregate = new AggregateContact();
                            contacts.add(aggregate);
                        } else {
                            if (newContactId != aggregate.getContactId()) {
                                aggregate = new AggregateContact();
                                contacts.add(aggregate);
                            }
                        }

                        long rawContactId = cursor.getLong(rawContactIdColumn);
                        boolean isPrimaryData = isFlagSet(cursor, isPrimaryColumn);
                        boolean isSuperPrimaryData = isFlagSet(cursor, isSuperPrimaryColumn);
                        String lookupKey = cursor.getString(lookupColumn);
                        String mimeType = cursor.getString(mimetypeColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        aggregate.addLookupKey(lookupKey);
                        aggregate.setContactId(newContactId);
                        aggregate.addRawContactId(rawContactId);
                        aggregate.setName(displayName);

                        if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                            ContactItem event = eventMapping.fromCursor(cursor);
                            aggregate.addData(event, rawContactId,
                                    isPrimaryData, isSuperPrimaryData);
                        }

                        if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                            // The name mapper can return null for some accounts, and that null is
                            // still handed to addData.
                            ContactItem item = nameMapping.fromCursor(cursor);
                            aggregate.addData(item, rawContactId,
                                    isPrimaryData, isSuperPrimaryData);
                        }
                    }
                }

                // With 850 matching rows, the pages hold 400, 400 and 50, and the short third page
                // ends the loop. With exactly 800, the third query is empty and the else branch
                // ends it.
                if (cursor.getCount() < pageSize)
                    lastPage = true;

                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                lastPage = true;
            }
            offset += pageSize;
        } while (!lastPage);

        return contacts;
    }

    private String[] getMimeTypes() {
        // Arguments in the order of the two placeholders built by buildSelection.
        return new String[]{
                CommonDataKinds.Event.CONTENT_ITEM_TYPE,
		    		CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
    }

    private String buildSelection() {
        return Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?";
    }

    /**
     * Union of both mappers' columns and the Data columns bound by bindColumns. Being a set, a
     * column requested by several contributors is listed once.
     */
    private Set<String> buildProjection() {
        Set<String> projection = new HashSet<String>();

        eventMapping.addProjectionColumns(projection);
        nameMapping.addProjectionColumns(projection);

        projection.add(Data._ID);
        projection.add(Data.RAW_CONTACT_ID);
        projection.add(Data.CONTACT_ID);
        projection.add(Data.IN_VISIBLE_GROUP);
        projection.add(Data.DISPLAY_NAME);
        projection.add(Data.DISPLAY_NAME_SOURCE);
        projection.add(Data.IS_PRIMARY);
        projection.add(Data.IS_SUPER_PRIMARY);
        projection.add(Data.LOOKUP_KEY);
        projection.add(Data.MIMETYPE);
        projection.add(Data.PHOTO_URI);
        projection.add(Data.PHOTO_THUMBNAIL_URI);
        projection.add(ContactsContract.RawContacts.ACCOUNT_TYPE);

        return projection;
    }

    public Cursor queryData(Set<String> projection, String selection,
                            String[] selectionArgs, String sortOrder) {

        ContentResolver cp = context.getContentResolver();
        String[] projectionArray = SetUtil.toStringArray(projection);
        // The caller's sortOrder is appended right after the contact id column, so it must begin
        // with a space, as buildLimitOffset's output does.
        return cp.query(
                Data.CONTENT_URI,
                projectionArray,
                selection,
                selectionArgs,
                Data.CONTACT_ID + sortOrder);
    }

    public String buildLimitOffset(int limit, int offset) {
        return " LIMIT " + limit + " OFFSET " + offset;
    }

    @Override
    public List<Contact> loadAll() {
        List<Contact> contacts = new ArrayList<Contact>();

        List<AggregateContact> aggregateContacts = loadContacts();
        collectContacts(aggregateContacts, contacts);

        // Aggregation exceptions are loaded through a new provider and passed with the collected
        // contacts to DuplicateRemover, whose result loadAll returns.
        ContactsProvider provider = new ContactsProvider();
        List<Contact> result = DuplicateRemover.removeDuplicates(
                contacts,
                AggregationException.loadAll(
                        context,
                        provider));

        return result;
    }

    @Override
    public void setDataKinds(DataType[] fieldsToRead) {
        // Rebuilds the set from the requested kinds, always adding the structured-name type even
        // when it was not requested.
        mimeTypes.clear();

        for (DataType type : fieldsToRead) {
            String mimeType = MimeTypeMapper.dataTypeToMime(type);
            mimeTypes.add(mimeType);
        }

        mimeTypes.add(MimeTypeMapper.dataTypeToMime(DataType.STRUCTURED_NAME));
    }
}
