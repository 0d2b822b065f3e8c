package com.britevex.contacts2.mapping;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.britevex.contacts2.provider.ContactDataSource;
import com.britevex.cursor.SetUtil;
import com.britevex.util.BitmapUtils2;
import com.britevex.util.Preferences2;

import java.util.Set;

/**
 * Data source for Android Phone Contacts
 *
 */

public class ContactsProvider implements ContactDataSource {

    /**
     * Returns all aggregation exceptions of the phone contacts
     *
     * @return A Cursor for the aggregation exceptions
     */
    @Override
    public Cursor queryContacts(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri;
        String selection;
        String[] selection_arguments;

        // Despite the method name, this queries aggregation exceptions, not contacts, with no
        // filter and all columns.
        uri = ContactsContract.AggregationExceptions.CONTENT_URI;
        selection = null;
        selection_arguments = null;

        return cr.query(uri, null, selection, selection_arguments, null);
    }

    @Override
    public Cursor queryContactsFiltered(Context context, Set<String> projection, String selection, String[] selectionArgs) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String mainSelection = selection;
        String[] mainSelectionArgs = selectionArgs;
        String[] mainProjection = SetUtil.toStringArray(projection);
        // Sorting by contact id keeps all data rows of one contact next to each other in the
        // cursor.
        String sortOrder = ContactsContract.Data.CONTACT_ID;

        return cr.query(uri, mainProjection, mainSelection, mainSelectionArgs, sortOrder);
    }

    /**
     * Returns one page of the Contacts, sorted by lookup key
     *
     * @return A Cursor for the Contacts
     */
    @Override
    public Cursor queryContactsPage(Context context, Set<String> projection, String selection, String[] selectionArgs, int pageSize, int pageOffset) {
        ContentResolver cr = context.getContentResolver();
        Uri uri;
        String mainSelection;
        String[] mainSelectionArgs;
        String[] mainProjection = null;
        String sortOrder;

        // A null or empty projection becomes a null array, which makes the provider return all
        // columns.
        if ((projection != null) && (projection.size()>0)) {
            mainProjection = SetUtil.toStringArray(projection);
        }
        uri = ContactsContract.Contacts.CONTENT_URI;
        mainSelection  = selection;
        mainSelectionArgs = selectionArgs;
        // Paging is appended to the sort order, so the page size and offset are sent as raw SQL;
        // for example a page size of 50 and offset 100 gives "LOOKUP_KEY LIMIT 50 OFFSET 100".
        sortOrder = ContactsContract.Contacts.LOOKUP_KEY+" LIMIT "+pageSize+" OFFSET "+pageOffset;


        Cursor mainCursor = cr.query(uri, mainProjection, mainSelection, mainSelectionArgs, sortOrder);
        return mainCursor;
    }


    /**
     * Loads and returns the photo for the contact from the phone contact database
     *
     * @param context             The context in which the method is called
     * @param phone_contacts_id The ID of the contact in the phone contact database
     * @return A Bitmap of the contact's photo, if one is available. If not, returns null
     * instead
     */
    @Override
    public Bitmap loadPhoto(Context context, long phone_contacts_id) {
        // Ids of zero or below are treated as no contact and return null without a query.
        if (phone_contacts_id <= 0)
            return null;

        Uri uri_person = ContactsContract.Contacts.CONTENT_URI;
        Uri contactUri = ContentUris.withAppendedId(uri_person, phone_contacts_id);

        // The same preferred size is used for both width and height.
        int prefSize = Preferences2.getPreferredSize();
        return BitmapUtils2.loadContactPhoto(contactUri, context, prefSize, prefSize);
    }

}
