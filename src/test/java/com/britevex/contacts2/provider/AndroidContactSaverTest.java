package com.britevex.contacts2.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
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
        ContactsStandIn.install(false);
    }

    private Contact saveAndReload() {
        StructuredNameData name = new StructuredNameData();
        name.setDisplayName("Dr. Max Ott Jr.");
        name.setGivenName("Ott");
        name.setPrefix("Max");
        name.setNamePrefix("Dr.");
        name.setSuffix("Jr.");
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
        assertEquals("+1 555 0166", loaded.getUrls().get(0).getNumber());
        assertEquals("max@example.com", loaded.getGroups().get(0).getAddress());
    }

    @Test
    public void editingTheNameOfAnAndroidContactKeepsItsOtherParts() throws Exception {
        StructuredNameData name = saveAndReload().getRawContact();
        name.setPrefix("Maximilian");
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(new StructuredNameMapping().buildUpdate(name));
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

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
}
