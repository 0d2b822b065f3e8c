/*
 * Converts a Contact into an ez-vcard VCard for export. buildCard fills the card in a fixed
 * sequence: name, events, photo, postal addresses, emails, phone numbers and notes. Each helper
 * reads one list from the contact and uses the type mappers for Android type codes. Every event is
 * also written as a numbered X-BRITEVEX-EVENT property holding a semicolon-separated record of
 * date, kind, note and calendar type. This keeps data that the standard birthday and anniversary
 * properties cannot hold. A null contact yields a null card.
 */
package com.britevex.export;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.date.DateClock;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Anniversary;
import ezvcard.property.Birthday;
import ezvcard.property.Email;
import ezvcard.property.Photo;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.util.PartialDate;

import java.util.Calendar;

import org.joda.time.LocalDate;

public class ContactVCardBuilder {
    /**
     * allowPrivate reaches only the photo loader; every other field is copied regardless of it.
     */
    public static VCard buildCard(Contact source, Context context, boolean allowPrivate) {
        VCard result = null;
        if (source!=null) {
            result = new VCard();
            addName(source, result);
            addEvents(source, result);
            addPhoto(result, source, context, allowPrivate);
            addAddresses(source, result);
            addEmails(source, result);
            addTelephones(source, result);
            addNotes(source, result);
        }
        return result;
    }

    public static String escapeSemicolons(String text) {
        // VCards use semicolons for separating the fields.
        // So all semicolons within a field need to be escaped
        String result = text;
        // Each ';' is replaced by the literal token <Semicolon>, so a note cannot split the record
        // built in addExtendedEvent; for example "a;b" becomes "a<Semicolon>b". text must not be
        // null.
        if (text.contains(";")) {
            result = text.replace(";","<Semicolon>");
        }
        return result;
    }

    private static void addName(Contact source, VCard result) {
        StructuredName n = new StructuredName();
        n.setFamily(source.getFamilyName());
        n.setGiven(source.getGivenName());

        result.setStructuredName(n);
        // The formatted name is set to the contact id, not to a display name.
        result.setFormattedName(source.getId());
    }

    private static void addEvents(Contact source, VCard result) {
        // Numbering starts at 1 and advances for every event, so each property name is unique
        // within one card; the third event becomes X-BRITEVEX-EVENT-3.
        int index = 1;
        for (EventItem e : source.getEvents()) {
            // Birthday is tested before the kind, so a birthday event never also sets the
            // anniversary. Each match sets the card's single birthday or anniversary, so with
            // several such events the last one is kept.
            if (e.isBirthday()) {
                ContactVCardBuilder.addBirthday(result, e);
            } else if (e.getKind().equals(EventItem.EventKind.ANNIVERSARY)) {
                ContactVCardBuilder.addAnniversary(result, e);
            }

            // Runs for every event, birthdays and anniversaries included, so each event also
            // appears once in the extended form.
            addExtendedEvent("X-BRITEVEX-EVENT-"+Integer.toString(index), result, e);
            index++;
        }
    }

    private static void addAddresses(Contact source, VCard result) {
        for (PostalAddressData address : source.getPostalAddresses()) {
            addAddress(result, address);
        }
    }

    private static void addEmails(Contact source, VCard result) {
        for (EmailItem email : source.getEmails()) {
            addEmail(result, email);
        }
    }

    private static void addTelephones(Contact source, VCard result) {
        for (PhoneData phone : source.getPhoneNumbers()) {
            addTelephone(result, phone);
        }
    }

    private static void addNotes(Contact source, VCard result) {
        for (NoteData note : source.getNotes()) {
            addNote(result, note);
        }
    }

    private static void addBirthday(VCard card, EventItem event) {
        LocalDate date = event.getDate();

        // With a known year, the date becomes a full timestamp at midnight through DateClock.
        // Otherwise a PartialDate keeps only month and day, for example month 12, day 24 with no
        // year.
        if (event.isShowYear()) {
            // TODO: Is this the best representation?
            Calendar birthday = DateClock.makeCalendar(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), 0, 0, 0, 0);
            Birthday b = new Birthday(birthday.getTime());
            card.setBirthday(b);
        } else {
            // unknown year
            PartialDate partialDate = PartialDate.date(null, date.getMonthOfYear(), date.getDayOfMonth());
            Birthday b = new Birthday(partialDate);
            card.setBirthday(b);
        }
    }

    private static void addAnniversary(VCard card, EventItem event) {
        // Follows the same year and no-year rules as addBirthday, but writes the card's
        // anniversary property.
        LocalDate date = event.getDate();

        if (event.isShowYear()) {
            // TODO: Is this the best representation?
            Calendar anniversary = DateClock.makeCalendar(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth(), 0, 0, 0, 0);
            Anniversary a = new Anniversary(anniversary.getTime());
            card.setAnniversary(a);
        } else {
            // unknown year
            PartialDate partialDate = PartialDate.date(null, date.getMonthOfYear(), date.getDayOfMonth());
            Anniversary a = new Anniversary(partialDate);
            card.setAnniversary(a);
        }
    }


    private static void addExtendedEvent(String eventName, VCard target, EventItem event) {
        // Builds "date;KIND;note;CALENDARTYPE;" with a semicolon after every field, trailing one
        // included. Only the note is escaped, since enum names cannot contain semicolons; a note
        // "x;y" on an anniversary gives "<date>;ANNIVERSARY;x<Semicolon>y;<type>;".
        String result = "";

        String shortDate = FlexibleDate.formatAs(event.getDate(), event.isShowYear(), DateFormat2.LOCAL_DATABASE_FORMAT);
        result += shortDate + ";";

        result += event.getKind().name() + ";";

        String comment = event.getNote();
        // A missing note becomes an empty field, so the record always has four fields.
        if (comment==null) comment = "";
        comment = escapeSemicolons(comment);

        result += comment + ";";

        result += event.getCalendarType().name()+";";

        target.addExtendedProperty(eventName,result);
    }

    private static void addPhoto(VCard target, Contact source, Context context, boolean allowPrivate) {
        Bitmap bitmap = ContactPhotoLoader.getContactBitmap(context, source, allowPrivate);
        byte[] photoData = PhotoEncoder.toByteArray(bitmap);
        // A photo is added only when the encoder returns bytes, and it is always tagged as JPEG.
        if (photoData!=null) {
            target.addPhoto(new Photo(photoData, ImageType.JPEG));
        }
    }

    private static void addTelephone(VCard target, PhoneData source) {
        Telephone t = new Telephone(source.getNumber());
        TelephoneType type = TelephoneTypeMapper.toTelephoneType(source.getPhoneType());
        // The mapper returns null for every type except home, so other numbers are written without
        // a type parameter.
        if (type!=null) {
            t.addType(type);
        }
        target.addTelephoneNumber(t);
    }

    private static void addEmail(VCard target, EmailItem source) {
        Email email = new Email(source.getAddress());
        // Unlike telephones, every email gets a type: HOME for home addresses, INTERNET for all
        // others.
        EmailType type = EmailTypeMapper.toEmailType(source.getEmailType());
        email.addType(type);
        target.addEmail(email);
    }

    private static void addAddress(VCard target, PostalAddressData source) {
        Address address = new Address();
        // The Android type code goes through AddressTypeMapper, so anything other than home or
        // work is exported as POSTAL.
        address.addType(AddressTypeMapper.toAddressType(source.getTypeCode()));
        address.setLocality(source.getCity()); //city
        address.setCountry(source.getCountry()); //country
        address.setLabel(source.getFormattedAddress()); //formattedAddress
        address.setPoBox(source.getPobox()); //pobox
        address.setPostalCode(source.getPostcode()); //postcode
        address.setRegion(source.getRegion()); //region
        address.setStreetAddress(source.getStreet()); //street
        // Matches StructuredPostal except for neighborhood

        target.addAddress(address);
    }

    private static void addNote(VCard target, NoteData source) {
        // The note text is added unchanged; unlike event notes, it is not escaped.
        target.addNote(source.getText());
    }
}
