/*
 * Reads contacts from the Android contacts provider with ContactLoader, limited to events and
 * structured names. The first test uses the seeded contacts that ContactsStandIn installs and
 * checks names, a birthday and event counts. The second starts from an empty provider, inserts 250
 * contacts with one birthday each in one batch, and checks that each one is read back with exactly
 * its event.
 */
package com.britevex.contacts2.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.EventItem;
import com.britevex.date.DateClock;
import com.britevex.start.ContactsStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactLoaderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private static Contact named(List<Contact> contacts, String name) {
        for (Contact contact : contacts) if (name.equals(contact.getId())) return contact;
        return null;
    }

    @Test
    public void readsProviderContactsWithTheirEvents() {
        ContactsStandIn.install(true);
        ContactLoader loader = new ContactLoader(context);
        // Only these two kinds are read, which is all both tests check.
        loader.setDataKinds(new DataType[]{DataType.EVENT, DataType.STRUCTURED_NAME});

        List<Contact> contacts = loader.loadAll();

        assertEquals(5, contacts.size());
        Contact anna = named(contacts, "Anna Berg");
        assertNotNull(anna);
        assertEquals("Anna", anna.getGivenName());
        assertEquals("Berg", anna.getFamilyName());
        EventItem birthday = anna.getBirthdayEvent();
        assertEquals(EventItem.EventKind.BIRTHDAY, birthday.getKind());
        // The expected date is today's month and day in 1990, taken from DateClock.today(), so it
        // moves with the clock rather than being a fixed day.
        assertEquals(DateClock.today().withYear(1990), birthday.getDate());
        assertEquals(2, named(contacts, "Ben Carter").getEvents().size());
        // A contact with no events returns an empty list, not null.
        assertTrue(named(contacts, "Emma Fischer").getEvents().isEmpty());
    }

    @Test
    public void readsAddressBooksLargerThanOnePage() throws Exception {
        // An empty provider makes the count below exactly the contacts inserted here.
        ContactsStandIn.install(false);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            // raw is the index of this contact's raw insert before it is added: 0 for i = 0, 3 for
            // i = 1 and 6 for i = 2, since each pass adds three operations.
            int raw = ops.size();
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, raw)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, "Person " + i).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, raw)
                    .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.START_DATE, "1980-01-01")
                    .withValue(Event.TYPE, Event.TYPE_BIRTHDAY).build());
        }
        // All 750 operations go in one batch, so the back references resolve within it.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        ContactLoader loader = new ContactLoader(context);
        loader.setDataKinds(new DataType[]{DataType.EVENT, DataType.STRUCTURED_NAME});

        List<Contact> contacts = loader.loadAll();

        assertEquals(250, contacts.size());
        // Each contact must carry exactly its one birthday, so an event dropped or attached twice
        // anywhere in the read fails here.
        for (Contact contact : contacts) assertEquals(1, contact.getEvents().size());
    }
}
