/*
 * Checks ContactMerger.excludeKnown, which keeps only contacts that carry none of the known lookup
 * keys. withKeys names the first entry after the first key and links one more entry per remaining
 * key, so one contact carries all the given keys.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEntry;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ContactMergerTest {
    /** An Android contact whose aggregate carries the given lookup keys. */
    private static Contact withKeys(String... keys) {
        ContactEntry record = new ContactEntry();
        record.setName(keys[0]);
        for (int i = 1; i < keys.length; i++) {
            ContactEntry linked = new ContactEntry();
            linked.setName(keys[i]);
            record.link(linked);
        }
        return new Contact(record);
    }

    @Test
    public void excludeKnownKeepsEachUnknownContactOnceAndDropsContactsWithAnyKnownKey() {
        Contact unknown = withKeys("k1", "k2", "k3");
        Contact partlyKnown = withKeys("k4", "k5");

        List<Contact> kept = ContactMerger.excludeKnown(Arrays.asList(unknown, partlyKnown),
                new HashSet<>(Collections.singletonList("k5")));

        // partlyKnown is dropped for k5 even though k4 is unknown; unknown, with three keys,
        // appears once rather than once per key.
        assertEquals(Collections.singletonList(unknown), kept);
    }
}
