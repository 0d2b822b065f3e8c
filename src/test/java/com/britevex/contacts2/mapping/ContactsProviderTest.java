/*
 * Loads every contact from the seeded provider and asks ContactsProvider for each one's photo by
 * Android id. Only Anna Berg must have a photo, 96 pixels wide, and every other contact must
 * return null.
 */
package com.britevex.contacts2.mapping;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.provider.ContactLoader;
import com.britevex.start.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ContactsProviderTest {
    @Test
    public void loadsTheAddressBookPhotoOfAContactThatHasOne() {
        Context context = RuntimeEnvironment.getApplication();
        ContactsStandIn.install(true);
        ContactsProvider provider = new ContactsProvider();

        for (Contact contact : new ContactLoader(context).loadAll()) {
            Bitmap photo = provider.loadPhoto(context, contact.getAndroidId());
            if (contact.getId().equals("Anna Berg")) {
                assertNotNull(photo);
                assertEquals(96, photo.getWidth());
            } else {
                // Any photo on another seeded contact fails here, so this branch must change if
                // the seeded photos do.
                assertNull(photo);
            }
        }
    }
}
