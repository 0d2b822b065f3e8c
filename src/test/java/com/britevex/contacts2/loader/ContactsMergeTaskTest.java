/*
 * Runs ContactsMergeTask.mergeContacts under Robolectric on the contacts provider that
 * ContactsStandIn installs with its seeded contacts, after local contacts have been saved through
 * ContactRepository2. Each test starts and ends with the shared database handle reset, so saved
 * rows never leak between tests. The first test checks that an unmatched local contact comes back
 * on its own. The second checks that a local contact whose name matches a provider contact becomes
 * one merged contact, on the first merge and again on the second.
 */
package com.britevex.contacts2.loader;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsMergeTaskTest {
    private Context context;

    @Before
    public void setUp() {
        // The reset runs before anything touches the database, so a handle left open by an earlier
        // test is closed and dropped first.
        LocalDatabaseReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppRunner.installPackageSignature();
        // Passing true seeds the provider; ContactLoaderTest reads five contacts from it, and the
        // counts below build on those five.
        ContactsStandIn.install(true);
    }

    @After
    public void tearDown() {
        // Resetting again keeps this test's database handle from reaching the next test.
        LocalDatabaseReset.reset();
    }

    /** A local contact as the edit screen builds it (the name setters take family, then given). */
    public static Contact localContact(String given, String family, LocalDate birthday) {
        StructuredNameData name = new StructuredNameData();
        // The display name "given family" is what getId returns after the merge, so named() finds
        // the contact by this exact string.
        name.setDisplayName(given + " " + family);
        name.setFamilyName(family);
        name.setGivenName(given);
        Contact contact = new Contact();
        contact.addItem(name);
        if (birthday != null) {
            EventItem event = new EventItem();
            event.setDate(birthday, true);
            contact.addItem(event);
        }
        return contact;
    }

    private List<Contact> merge() {
        // Every call runs a full merge over the provider and the local database, so a second call
        // sees whatever the first one stored.
        return ContactsMergeTask.mergeContacts(context, null, true).getContacts();
    }

    private static Contact named(List<Contact> contacts, String name) {
        // Returns the first contact whose id equals name, or null when none does; callers assert
        // non-null before using the result.
        for (Contact contact : contacts) if (name.equals(contact.getId())) return contact;
        return null;
    }

    @Test
    public void savedLocalContactIsReadBackMerged() {
        Contact contact = localContact("Lena", "Hart", new LocalDate(1988, 5, 17));
        contact.addItem(new PhoneData(-1, -1, "+1 555 0199", 2, ""));
        assertTrue(new ContactRepository2(context).save(contact, null));

        List<Contact> contacts = merge();

        // Six is the five seeded contacts plus Lena Hart, who matches none of them and so is not
        // folded into one.
        assertEquals(6, contacts.size());
        Contact lena = named(contacts, "Lena Hart");
        assertNotNull(lena);
        assertTrue(lena.hasLocalId());
        assertEquals("Lena", lena.getGivenName());
        assertEquals("Hart", lena.getFamilyName());
        assertEquals(new LocalDate(1988, 5, 17), lena.getBirthdayEvent().getDate());
        assertEquals("+1 555 0199", lena.getPhoneNumbers().get(0).getNumber());
    }

    @Test
    public void localContactWithAnAndroidContactsNameIsLinkedAndMergedIntoOne() {
        Contact contact = localContact("Anna", "Berg", null);
        contact.addItem(new PhoneData(-1, -1, "+1 555 0188", 1, ""));
        assertTrue(new ContactRepository2(context).save(contact, null));

        // The first merge matches the names and stores the link; the second one follows the link.
        for (int run = 0; run < 2; run++) {
            List<Contact> contacts = merge();

            // The count stays at five because Anna Berg is merged into the seeded contact of the
            // same name instead of being added.
            assertEquals(5, contacts.size());
            Contact anna = named(contacts, "Anna Berg");
            assertTrue(anna.hasLocalId());
            // A local id together with Android keys shows that the one contact carries both
            // sources.
            assertFalse(anna.getAndroidKeys().isEmpty());
            // The birthday comes from the Android contact, the phone number from the local one.
            assertEquals(1, anna.getEvents().size());
            assertEquals("+1 555 0188", anna.getPhoneNumbers().get(0).getNumber());
        }
    }
}
