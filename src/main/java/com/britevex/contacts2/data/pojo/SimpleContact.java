/*
 * The no-arg constructor and public fields are what Jackson needs to fill the record on import.
 * The other constructor builds it for export, copying each item list of the contact into nested
 * records in the same order.
 */
package com.britevex.contacts2.data.pojo;

import android.content.Context;

import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON record of one exported contact: names, events, e-mails, phones, postal addresses, notes
 * and the name of the photo file saved beside it. The import reads it back with Jackson and turns
 * it into a contact with SimpleContactToContact.
 */
public class SimpleContact {
    /**
     * Filled from contact.getId() on export; SimpleContactToContact writes it back as the
     * structured name's display name.
     */
    public String displayName;
    public String givenName;
    public String middleName;
    public String familyName;
    /** Photo file name, relative to the folder of the JSON file; null when no photo was saved. */
    public String photo;

    /**
     * Lists start empty, so a key missing from the JSON still leaves an empty list for
     * SimpleContactToContact to loop over.
     */
    public List<Event> events = new ArrayList<Event>();
    public List<Email> emails = new ArrayList<Email>();
    public List<Phone> phones = new ArrayList<Phone>();
    public List<Address> addresses = new ArrayList<Address>();
    public List<String> notes = new ArrayList<String>();

    /** A date in the local database format (mm/dd/yyyy, or mm/dd without a known year). */
    public static class Event {
        public String date;
        /**
         * On import, an event is skipped when its kind or date is null or when its date cannot be
         * parsed.
         */
        public EventItem.EventKind kind;
        public String note;
        /**
         * Stays USE_DEFAULT when the JSON has no calendarType; the export writes the item's own
         * calendar type.
         */
        public CalendarType calendarType = CalendarType.USE_DEFAULT;
    }

    public static class Email {
        public String address;
        /**
         * The numeric code as EmailItem.getEmailType returns it, passed unchanged to the EmailItem
         * constructor on import.
         */
        public int type;
        public String label;
    }

    public static class Phone {
        public String number;
        public int type;
        public String label;
    }

    public static class Address {
        public String street;
        public String pobox;
        public String neighborhood;
        public String city;
        public String region;
        public String postcode;
        public String country;
        public String formattedAddress;
        public String label;
        /**
         * Comes from getTypeCode and goes back unchanged as the last PostalAddressData constructor
         * argument.
         */
        public int type;
    }

    public SimpleContact() {
    }

    public SimpleContact(Contact contact, String photoFileName, Context context) {
        displayName = contact.getId();
        givenName = contact.getGivenName();
        middleName = contact.getMiddleName();
        familyName = contact.getFamilyName();
        photo = photoFileName;

        for (EventItem item : contact.getEvents()) {
            Event event = new Event();
            // formatAs writes the date in the local database format, with isShowYear choosing
            // between the two forms; a 17 May 1990 date gives 05/17/1990, or 05/17 without the
            // year.
            event.date = FlexibleDate.formatAs(item.getDate(), item.isShowYear(), DateFormat2.LOCAL_DATABASE_FORMAT);
            event.kind = item.getKind();
            event.note = item.getNote();
            event.calendarType = item.getCalendarType();
            events.add(event);
        }
        for (EmailItem item : contact.getEmails()) {
            Email email = new Email();
            email.address = item.getAddress();
            email.type = item.getEmailType();
            email.label = item.getLabel();
            emails.add(email);
        }
        for (PhoneData item : contact.getPhoneNumbers()) {
            Phone phone = new Phone();
            phone.number = item.getNumber();
            phone.type = item.getPhoneType();
            phone.label = item.getLabel();
            phones.add(phone);
        }
        for (PostalAddressData item : contact.getPostalAddresses()) {
            Address address = new Address();
            address.street = item.getStreet();
            address.pobox = item.getPobox();
            address.neighborhood = item.getNeighborhood();
            address.city = item.getCity();
            address.region = item.getRegion();
            address.postcode = item.getPostcode();
            address.country = item.getCountry();
            address.formattedAddress = item.getFormattedAddress();
            address.label = item.getLabel();
            address.type = item.getTypeCode();
            addresses.add(address);
        }
        for (NoteData item : contact.getNotes()) {
            // Only the note text is kept; the import gives each note -1 ids.
            notes.add(item.getText());
        }
    }

    /**
     * Getters exist only for the names and the photo; the lists are read through the public
     * fields.
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getPhoto() {
        return photo;
    }
}
