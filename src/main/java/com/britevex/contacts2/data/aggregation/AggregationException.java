/*
 * Loads the rows returned by ContactDataSource.queryContacts into objects that each hold an
 * aggregation type and two raw contact ids, then uses the keep-separate ones to decide whether two
 * contacts may be merged. loadAll walks the cursor and lets readCursor fill each instance through
 * ColumnReader's named-column reads. canMerge then tests each exception against the raw contact id
 * sets of both contacts.
 */
package com.britevex.contacts2.data.aggregation;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.AggregationExceptions;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.provider.ContactDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AggregationException extends ColumnReader {
    /**
     * The -1 defaults remain until readCursor runs, so an unread instance never counts as
     * keep-separate.
     */
    protected int type = -1;
    protected long contactId1 = -1;
    protected long contactId2 = -1;

    public static List<AggregationException> loadAll(Context context,ContactDataSource contentProviderHelper) {
        List<AggregationException> result = new ArrayList<AggregationException>();
        // A null cursor yields an empty list. readCursor needs the TYPE and both RAW_CONTACT_ID
        // columns, otherwise getColumnIndexOrThrow throws.
        Cursor cursor = contentProviderHelper.queryContacts(context);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    AggregationException aggException = new AggregationException();
                    aggException.readCursor(cursor);
                    result.add(aggException);
                }
            }
            finally {
                // The cursor is closed in finally, so it is released even when readCursor throws
                // part way through.
                cursor.close();
            }
        }
        return result;
    }

    // Two contacts may not be merged if a keep-separate exception links a raw contact of one to a raw contact of the other
    public static boolean canMerge(Contact a, Contact b, List<AggregationException> exceptions) {
        for (AggregationException aggregationException: exceptions) {
            if (aggregationException.isKeepSeparate()) {
                Set<Long> aRawContactIds = a.getRecord().getIds();
                Set<Long> bRawContactIds = b.getRecord().getIds();
                // Both orders are tested because either contact may hold either id, e.g. exception
                // (5, 9) with a holding 9 and b holding 5 sets conflict2.
                boolean conflict1 = aRawContactIds.contains(aggregationException.getContactId1()) && bRawContactIds.contains(aggregationException.getContactId2());
                boolean conflict2 = aRawContactIds.contains(aggregationException.getContactId2()) && bRawContactIds.contains(aggregationException.getContactId1());
                if (conflict1 || conflict2) {
                    return false;
                }
            }
        }
        // Reached when the list is empty or no keep-separate exception links the two contacts;
        // exceptions of other types never block a merge.
        return true;
    }

    public long getContactId1() {
        return contactId1;
    }

    public void readCursor(Cursor cursor) {
        type = readInt(cursor, AggregationExceptions.TYPE);
        contactId1 = readLong(cursor,AggregationExceptions.RAW_CONTACT_ID1);
        contactId2 = readLong(cursor, AggregationExceptions.RAW_CONTACT_ID2);
    }

    public long getContactId2() {
        return contactId2;
    }

    public boolean isKeepSeparate() {
        return type== AggregationExceptions.TYPE_KEEP_SEPARATE;
    }
}
