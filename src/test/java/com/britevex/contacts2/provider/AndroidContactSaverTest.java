/*
 * Saves a contact to the Android contacts provider through AndroidContactSaver and reads it back
 * with ContactLoader, starting from a provider that ContactsStandIn installs with no contacts.
 * saveAndReload is the shared fixture: one contact with a full name, a birthday, a phone and an
 * email, which must be the only contact read back. The name test then writes the reloaded name
 * through StructuredNameMapping.buildUpdate and reads the raw row. The event test inserts rows
 * whose dates use other text formats and checks that writing them back through
 * EventMapper.buildUpdate keeps day and month.
 */
package com.britevex.contacts2.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.mapping.EventMapper;
import com.britevex.contacts2.mapping.StructuredNameMapping;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidContactSaverTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppRunner.installPackageSignature();
        // Passing false starts the provider empty, which the single-contact assertion in
        // saveAndReload depends on.
        ContactsStandIn.install(false);
    }

    private Contact saveAndReload() {
        StructuredNameData name = new StructuredNameData();
        // The display name includes prefix and suffix; it is what the loaded contact's getId
        // returns.
        name.setDisplayName("Dr. Max Ott Jr.");
        name.setFamilyName("Ott");
        name.setGivenName("Max");
        name.setNamePrefix("Dr.");
        name.setSuffix("Jr.");
        // Prefix, suffix and phonetic family name are not read back by the first test; the
        // name-update test checks that they survive.
        name.setPhoneticFamilyName("Otto");
        Contact contact = new Contact();
        contact.addItem(name);
        EventItem birthday = new EventItem();
        birthday.setDate(new LocalDate(1979, 2, 14), true);
        contact.addItem(birthday);
        contact.addItem(new PhoneData(-1, -1, "+1 555 0166", 2, ""));
        contact.addItem(new EmailItem(-1, -1, "max@example.com", 1, ""));
        assertTrue(new AndroidContactSaver(context).save(contact, null));

        List<Contact> contacts = new ContactLoader(context).loadAll();
        // Exactly one contact proves the save created a single contact and the provider held
        // nothing before.
        assertEquals(1, contacts.size());
        return contacts.get(0);
    }

    @Test
    public void contactSavedToTheAddressBookIsReadBack() {
        Contact loaded = saveAndReload();

        assertEquals("Dr. Max Ott Jr.", loaded.getId());
        assertEquals("Max", loaded.getGivenName());
        assertEquals("Ott", loaded.getFamilyName());
        assertEquals(new LocalDate(1979, 2, 14), loaded.getBirthdayEvent().getDate());
        assertEquals("+1 555 0166", loaded.getPhoneNumbers().get(0).getNumber());
        assertEquals("max@example.com", loaded.getEmails().get(0).getAddress());
    }

    @Test
    public void editingTheNameOfAnAndroidContactKeepsItsOtherParts() throws Exception {
        // The name is the one read back from the provider, and only its given name changes, so the
        // assertions below show whether the update keeps the untouched prefix, suffix and phonetic
        // name.
        StructuredNameData name = saveAndReload().getStructuredName();
        name.setGivenName("Maximilian");
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(new StructuredNameMapping().buildUpdate(name));
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

        // The selection is by mimetype only, which finds the one structured-name row because
        // saveAndReload left a single contact.
        try (Cursor row = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{StructuredName.GIVEN_NAME, StructuredName.PREFIX, StructuredName.SUFFIX, StructuredName.PHONETIC_FAMILY_NAME},
                ContactsContract.Data.MIMETYPE + "=?", new String[]{StructuredName.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Maximilian", row.getString(0));
            assertEquals("Dr.", row.getString(1));
            assertEquals("Jr.", row.getString(2));
            assertEquals("Otto", row.getString(3));
        }
    }

    @Test
    public void datesStoredWithSlashesOrAsEightDigitsKeepDayAndMonthWhenTheEventIsSavedBack() throws Exception {
        // Another contacts app stored a birthday as month/day/year and an anniversary as yyyymmdd.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // This insert is operation 0, so each data row's back reference to index 0 takes the new
        // raw contact's id.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
        // data1, data2 and data3 are the columns behind StructuredName's display, given and family
        // names.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue("data1", "Noah Weber").withValue("data2", "Noah").withValue("data3", "Weber").build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                .withValue("data1", "03/07/1980").withValue("data2", Event.TYPE_BIRTHDAY).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                .withValue("data1", "19880512").withValue("data2", Event.TYPE_ANNIVERSARY).build());
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

        // The user edits the events in the app's editor; UpdatePhoneContact writes each back with EventMapper.buildUpdate.
        ops.clear();
        // Only the note changes, so the date columns written back come from how EventItem holds
        // each parsed date.
        for (EventItem event : new ContactLoader(context).loadAll().get(0).getEvents()) {
            event.setNote("cake");
            ops.add(new EventMapper().buildUpdate(event));
        }
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

        List<EventItem> events = new ContactLoader(context).loadAll().get(0).getEvents();
        assertEquals(2, events.size());
        // The indexes assume the events come back birthday first, in insert order.
        assertEquals(new LocalDate(1980, 3, 7), events.get(0).getDate());
        assertEquals(new LocalDate(1988, 5, 12), events.get(1).getDate());
    }
}
