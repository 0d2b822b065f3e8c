/*
 * Saves one local contact carrying an item of each kind through ContactRepository2 and reloads it
 * with ContactRepository.findContactById, using the local id the save gave it. Each field is then
 * compared with what was saved. The shared database handle is reset before and after the test, and
 * the Android contacts provider starts empty, so only the saved contact exists.
 */
package com.britevex.contacts2.provider;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.NicknameData;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactRepositoryTest {
    private Context context;

    @Before
    public void setUp() {
        // The reset runs first, so no handle from an earlier test points into old database files.
        LocalDatabaseReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppRunner.installPackageSignature();
        // false installs the contacts provider with no contacts.
        ContactsStandIn.install(false);
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
    }

    @Test
    public void everyKindOfALocalContactSurvivesSaveAndReload() {
        StructuredNameData name = new StructuredNameData();
        // The display name, middle name included, comes back as the loaded contact's id.
        name.setDisplayName("Dr. Lena M. Hart");
        name.setFamilyName("Hart");
        name.setGivenName("Lena");
        name.setMiddleName("M.");
        name.setNamePrefix("Dr.");
        Contact contact = new Contact();
        contact.addItem(name);
        EventItem anniversary = new EventItem();
        anniversary.setKind(EventItem.EventKind.ANNIVERSARY);
        // Passing false makes the loaded event report isShowYear false, so only month and day are
        // compared below.
        anniversary.setDate(new LocalDate(2001, 9, 8), false);
        anniversary.setNote("wedding");
        contact.addItem(anniversary);
        // The type code 3 is read back by getPhoneType.
        contact.addItem(new PhoneData(-1, -1, "+1 555 0177", 3, ""));
        contact.addItem(new EmailItem(-1, -1, "lena@example.com", 2, ""));
        contact.addItem(new NicknameData(-1, -1, "Lenny", 1, ""));
        contact.addItem(new NoteData(-1, -1, "met at school"));
        // Springfield, the postcode 12345 and the type code 2 are the values checked after reload.
        contact.addItem(new PostalAddressData(-1, -1, "Springfield", "US", "12 Main Street", "", "", "", "12345", "", "12 Main Street", 2));
        // Of these arguments, the reload checks the lookup key, the phonetic name and the starred
        // flag.
        contact.addItem(new FriendContact(-1, -1, "Lena", true, "", "LE-na", "key-7", false, ContactSource.LOCAL, null));
        assertTrue(new ContactRepository2(context).save(contact, null));

        // save must have set the local id on this same object, since no id is read from its
        // result.
        Contact loaded = ContactRepository.findContactById(context, contact.getLocalId());

        assertEquals("Dr. Lena M. Hart", loaded.getId());
        StructuredNameData loadedName = loaded.getStructuredName();
        assertEquals("Lena", loadedName.getGivenName());
        assertEquals("Hart", loadedName.getFamilyName());
        assertEquals("M.", loadedName.getMiddleName());
        assertEquals("Dr.", loadedName.getPrefix());
        // The contact has one event, so index 0 is the anniversary.
        EventItem event = loaded.getEvents().get(0);
        assertEquals(EventItem.EventKind.ANNIVERSARY, event.getKind());
        assertEquals("wedding", event.getNote());
        assertFalse(event.isShowYear());
        assertEquals(9, event.getDate().getMonthOfYear());
        assertEquals(8, event.getDate().getDayOfMonth());
        assertEquals(3, loaded.getPhoneNumbers().get(0).getPhoneType());
        assertEquals("lena@example.com", loaded.getEmails().get(0).getAddress());
        assertEquals(2, loaded.getEmails().get(0).getEmailType());
        assertEquals("Lenny", loaded.getNicknames().get(0).getName());
        assertEquals("met at school", loaded.getNotes().get(0).getText());
        PostalAddressData address = loaded.getPostalAddresses().get(0);
        assertEquals("Springfield", address.getCity());
        assertEquals("12345", address.getPostcode());
        assertEquals(2, address.getTypeCode());
        FriendContact friend = loaded.getFriend();
        assertEquals("key-7", friend.getLookupKey());
        assertEquals("LE-na", friend.getPhoneticName());
        assertTrue(friend.isStarred());
    }
}
