package com.britevex.contacts2.data.pojo;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;

/**
 * Turns a contact read from an exported JSON file back into a contact that a ContactSaver can
 * store.
 */
public class SimpleContactToContact {
    /**
     * Returns null for a missing record or one without any name. Events whose date cannot be read
     * are left out.
     */
    public static Contact convert(SimpleContact source) {
        if (source == null) return null;
        if (isEmpty(source.displayName) && isEmpty(source.givenName) && isEmpty(source.familyName)) return null;

        Contact result = new Contact();

        StructuredNameData name = new StructuredNameData();
        name.setDisplayName(source.displayName);
        name.setGivenName(source.givenName);
        name.setMiddleName(source.middleName);
        name.setFamilyName(source.familyName);
        result.addItem(name);

        for (SimpleContact.Event event : source.events) {
            FlexibleDate date = (event.date == null) ? null : FlexibleDate.parseLocalDatabaseFormat(event.date);
            if (date == null || event.kind == null) continue;
            // ISO 8601 is what the Android contacts are written in; the app's own database writes
            // its own format whatever the item holds.
            result.addItem(new EventItem(-1, -1, event.date, DateFormat2.ISO_8601_DATE, date.toLocalDate(),
                    date.getYearKnown(), event.kind, event.note, event.calendarType, ContactSource.LOCAL, null));
        }
        for (SimpleContact.Email email : source.emails) {
            result.addItem(new EmailItem(-1, -1, email.address, email.type, email.label));
        }
        for (SimpleContact.Phone phone : source.phones) {
            result.addItem(new PhoneData(-1, -1, phone.number, phone.type, phone.label));
        }
        for (SimpleContact.Address a : source.addresses) {
            result.addItem(new PostalAddressData(-1, -1, a.city, a.country, a.formattedAddress, a.label,
                    a.neighborhood, a.pobox, a.postcode, a.region, a.street, a.type));
        }
        for (String note : source.notes) {
            result.addItem(new NoteData(-1, -1, note));
        }
        return result;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
