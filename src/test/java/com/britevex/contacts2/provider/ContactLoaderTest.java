package com.britevex.contacts2.provider;

import android.content.Context;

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
        loader.setDataKinds(new DataType[]{DataType.EVENT, DataType.STRUCTURED_NAME});

        List<Contact> contacts = loader.loadAll();

        assertEquals(5, contacts.size());
        Contact anna = named(contacts, "Anna Berg");
        assertNotNull(anna);
        assertEquals("Anna", anna.getGivenName());
        assertEquals("Berg", anna.getFamilyName());
        EventItem birthday = anna.getBirthdayEvent();
        assertEquals(EventItem.EventKind.BIRTHDAY, birthday.getKind());
        assertEquals(DateClock.today().withYear(1990), birthday.getDate());
        assertEquals(2, named(contacts, "Ben Carter").getEvents().size());
        assertTrue(named(contacts, "Emma Fischer").getEvents().isEmpty());
    }
}
