/*
 * Builds a new Contact from the values in the local contact edit screens and saves it through
 * ContactRepository2. The name is taken first, then the photo, e-mails, events and phone numbers.
 * Entries marked deleted or undefined are skipped. An unmerged link record is added last, before
 * the save.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.Context;

import com.britevex.birthday.fragments.localcontact.ContactData;
import com.britevex.birthday.fragments.localcontact.EditEMailFragment;
import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.birthday.fragments.localcontact.EditPhoneFragment;
import com.britevex.birthday.fragments.localcontact.EditPhotoFragment;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.contacts2.provider.ContactRepository2;

import java.util.List;

public class AddLocalContactToDatabase {
    /**
     * data must provide a name, a photo fragment and lists for each field. These are read without
     * null checks, so a null throws.
     */
    public static void add(ContactData data, Context context) {
        Contact contact = new Contact();

        // Name
        contact.setStructuredName(data.getName().getStructuredName());

        // Photo
        addPhoto(contact, data.getPhoto());

        // E-Mail Addresses
        addEMails(contact, data.getEditEMailFragments());

        // Events
        addEvents(contact, data.getEditEventFragments());

        // Phone Numbers
        addPhoneNumbers(contact, data.getEditPhoneFragments());

        // Links
        addLinks(contact);

        // Save Contact
        new ContactRepository2(context).save(contact, null);
    }

    /**
     * Only fragments that are neither deleted nor undefined are added. An empty list adds nothing.
     */
    private static void addEMails(Contact contact, List<EditEMailFragment> fragments) {
        for (EditEMailFragment fragment : fragments) {
            if (!fragment.isDeleted() && !fragment.isUndefined()) {
                contact.addEmail(fragment.getEMail());
            }
        }
    }

    /**
     * Uses the same deleted or undefined filter as the e-mails.
     */
    private static void addEvents(Contact contact, List<EditEventFragment> fragments) {
        for (EditEventFragment fragment : fragments) {
            if (!fragment.isDeleted() && !fragment.isUndefined()) {
                contact.addEvent(fragment.getEvent());
            }
        }
    }

    /**
     * Attaches one MergedContact in the NOT_MERGED state, so the saved contact starts with a link
     * record that isn't merged.
     */
    private static void addLinks(Contact contact) {
        MergedContact merged = new MergedContact();
        merged.setMergeState(MergedContact.MergeState.NOT_MERGED);
        contact.addMergedContact(merged);
    }

    /**
     * Uses the same filter as the other lists, applied to the phone fragments.
     */
    private static void addPhoneNumbers(Contact contact, List<EditPhoneFragment> fragments) {
        for (EditPhoneFragment fragment : fragments) {
            if (!fragment.isDeleted() && !fragment.isUndefined()) {
                contact.addPhoneNumber(fragment.getPhone());
            }
        }
    }

    /**
     * Always adds the picture the photo fragment creates, with no check for a missing photo.
     */
    private static void addPhoto(Contact contact, EditPhotoFragment fragment) {
        contact.addPhoto(fragment.createNewProfilePicture());
    }
}
