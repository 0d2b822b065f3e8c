/*
 * Holds the state of a contact edit screen: the contact being edited, the registered edit
 * fragments, and the photo and name fragments. The read methods filter the contact's emails,
 * events, phones and links down to the chosen source. The added, updated and deleted methods sort
 * the registered fragments by type and EditState to produce the changes. setMode or setContact
 * must supply originalContact before any read, and setPhoto must run before getAddedData. The
 * fragment is retained across recreation.
 */
package com.britevex.birthday.fragments.localcontact;

import android.os.Bundle;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataItem;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactData extends BaseFragment {

	/**
	 * Kept in step with localContact by setMode: LOCAL when true, ANDROID otherwise.
	 */
	private ContactSource dataSource = ContactSource.LOCAL;
	/**
	 * Fragments of every kind share one list, and the typed getters pick them out with instanceof.
	 */
	public List<EditDataFragment> editDataFragments = new ArrayList<>();

	protected boolean localContact = true;
	protected boolean addContact = false;

	private EditPhotoFragment		photo;
    private EditNameFragment		name;

    protected Contact originalContact;

    /**
     * In local mode only LOCAL items are shown, otherwise only ANDROID items; items from any other
     * source are hidden in both modes.
     */
    private boolean isShown(DataItem item) {
        if (localContact)
            return item.getSource().equals(ContactSource.LOCAL);
        else
            return item.getSource().equals(ContactSource.ANDROID);
    }

    public void add(EditDataFragment fragment) {
        editDataFragments.add(fragment);
    }

    /**
     * Collects items whose fragments are in ADD_NEW, in the order emails, photo, events, phones,
     * links. The photo is included only when NEW_PHOTO_SELECTED, and photo must already be set by
     * setPhoto.
     */
    public List<ContactItem> getAddedData() {
        List<ContactItem> result = new ArrayList<>();

        List<EditEMailFragment> emailFragments = getEditEMailFragments();
		for (EditEMailFragment emailFragment: emailFragments)
			if (emailFragment.isAddedData())
                result.add(emailFragment.getEMail());

        if (photo.getPhotoState().equals(EditPhotoFragment.PhotoState.NEW_PHOTO_SELECTED))
            result.add(photo.createNewProfilePicture());

        List<EditEventFragment> eventsFragments = getEditEventFragments();
        for (EditEventFragment eventFragment: eventsFragments)
            if (eventFragment.isAddedData())
                result.add(eventFragment.getEvent());

        List<EditPhoneFragment> phonesFragments = getEditPhoneFragments();
        for (EditPhoneFragment phoneFragment: phonesFragments)
            if (phoneFragment.isAddedData())
                result.add(phoneFragment.getPhone());

        List<EditLinksFragment> linksFragments = getEditLinksFragments();
        for (EditLinksFragment linkFragment: linksFragments)
            if (linkFragment.isAddedData())
                result.add(linkFragment.getLink());

        return result;
    }

    public ContactSource getDataSource() { return dataSource; }

    /**
     * Only fragments in EDIT_EXISTING_DELETED count, so a new entry removed before saving
     * (ADD_NEW_DELETED) is left out. Each result is the item originally handed to setEMail, not
     * the edited one.
     */
    public List<EmailItem> getDeletedEMails() {
        List<EditEMailFragment> fragments = getEditEMailFragments();
        List<EmailItem> result = new ArrayList<>();
        for (EditEMailFragment fragment: fragments) {
            if (fragment.getState().equals(EditState.EDIT_EXISTING_DELETED))
                result.add(fragment.getOriginalEMail());
        }
        return result;
    }

    public List<EventItem> getDeletedEvents() {
        List<EditEventFragment> fragments = getEditEventFragments();
        List<EventItem> result = new ArrayList<>();
        for (EditEventFragment fragment: fragments) {
            if (fragment.getState().equals(EditState.EDIT_EXISTING_DELETED))
                result.add(fragment.getOriginalEvent());
        }
        return result;
    }

    public List<PhoneData> getDeletedPhoneNumbers() {
        List<EditPhoneFragment> fragments = getEditPhoneFragments();
        List<PhoneData> result = new ArrayList<>();
        for (EditPhoneFragment fragment: fragments) {
            if (fragment.getState().equals(EditState.EDIT_EXISTING_DELETED))
                result.add(fragment.getOriginalPhoneNumber());
        }
        return result;
    }

	/**
	 * Local ids of deleted emails, events and phones, in that order; links and the photo add
	 * nothing. For example, one deleted email with id 5 and two deleted phones with ids 7 and 9
	 * give [5, 7, 9].
	 */
	public List<Long> getDeletedRowIds() {
		List<Long> result = new ArrayList<>();

		List<EmailItem> emails = getDeletedEMails();
		for (EmailItem email: emails)
			result.add(email.getLocalId());

		List<EventItem> events = getDeletedEvents();
		for (EventItem event: events)
			result.add(event.getLocalId());

		List<PhoneData> phoneNumbers = getDeletedPhoneNumbers();
		for (PhoneData phoneNumber: phoneNumbers)
			result.add(phoneNumber.getLocalId());
		
		return result;
	}

	/**
	 * Reads from originalContact, which must be set by setContact or by setMode with addContact
	 * true.
	 */
	public List<EmailItem> getEMails() {
        List<EmailItem> result = new ArrayList<>();

        List<EmailItem> emails = originalContact.getEmails();
        for (EmailItem email: emails) {
            if (isShown(email))
                result.add(email);
        }

        return result;
    }

    /**
     * Keeps the registration order of the email fragments.
     */
    public List<EditEMailFragment> getEditEMailFragments() {
		List<EditEMailFragment> result = new ArrayList<>();
		
		for (EditDataFragment fragment:editDataFragments)
			if (fragment instanceof EditEMailFragment)
				result.add((EditEMailFragment) fragment);
		
		return result;
	}

	public List<EditEventFragment> getEditEventFragments() {
		List<EditEventFragment> result = new ArrayList<>();

		for (EditDataFragment fragment:editDataFragments)
			if (fragment instanceof EditEventFragment)
				result.add((EditEventFragment) fragment);

		return result;
	}

	public List<EditLinksFragment> getEditLinksFragments() {
		List<EditLinksFragment> result = new ArrayList<>();

		for (EditDataFragment fragment:editDataFragments)
			if (fragment instanceof EditLinksFragment)
				result.add((EditLinksFragment) fragment);

		return result;
	}

	public List<EditPhoneFragment> getEditPhoneFragments() {
		List<EditPhoneFragment> result = new ArrayList<>();

		for (EditDataFragment fragment:editDataFragments)
			if (fragment instanceof EditPhoneFragment)
				result.add((EditPhoneFragment) fragment);

		return result;
	}

	public List<EventItem> getEvents() {
        List<EventItem> result = new ArrayList<>();

        List<EventItem> events = originalContact.getKeyEvents();
        for (EventItem event: events) {
            if (isShown(event))
                result.add(event);
        }

        return result;
    }

    /**
     * A link must both be merged and come from the shown source to be kept.
     */
    public List<MergedContact> getLinks() {
        List<MergedContact> result = new ArrayList<>();

        List<MergedContact> links = originalContact.getSources();
        for (MergedContact link: links) {
            if (!link.isNotMerged() && isShown(link))
                result.add(link);
        }

        return result;
    }

	public EditNameFragment getName() { return name; }

    public List<PhoneData> getPhoneNumbers() {
        List<PhoneData> result = new ArrayList<>();

        List<PhoneData> phoneNumbers = originalContact.getPhoneNumbers();
        for (PhoneData phoneNumber: phoneNumbers) {
            if (isShown(phoneNumber))
                result.add(phoneNumber);
        }

        return result;
    }

	public EditPhotoFragment getPhoto() { return photo; }

    /**
     * A fragment counts whenever it is in EDIT_EXISTING, so an email loaded through setEMail is
     * returned even if none of its fields changed. The item returned is the edited one.
     */
    public List<EmailItem> getUpdatedEMails() {
        List<EmailItem> result = new ArrayList<>();

        List<EditEMailFragment> fragments = getEditEMailFragments();
        for (EditEMailFragment fragment: fragments) {
            if (fragment.isUpdated())
                result.add(fragment.getEMail());
        }
        return result;
    }

    public List<EventItem> getUpdatedEvents() {
        List<EventItem> result = new ArrayList<>();

        List<EditEventFragment> fragments = getEditEventFragments();
        for (EditEventFragment fragment: fragments) {
            if (fragment.isUpdated())
                result.add(fragment.getEvent());
        }
        return result;
    }

    public List<PhoneData> getUpdatedPhoneNumbers() {
        List<PhoneData> result = new ArrayList<>();

        List<EditPhoneFragment> fragments = getEditPhoneFragments();
        for (EditPhoneFragment fragment: fragments) {
            if (fragment.isUpdated())
                result.add(fragment.getPhone());
        }
        return result;
    }

    public boolean isAddingContact() {
		return addContact;
	}

    public boolean isLocalContact() {
		return localContact;	
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps editDataFragments and originalContact across configuration changes.
		setRetainInstance(true);
	}

	public void setContact(Contact contact) {
		this.originalContact = contact;
	}

	/**
	 * All three fields are assigned before the check at the end. For example, setMode(true, false)
	 * sets the source to ANDROID, replaces originalContact and then throws.
	 */
	public void setMode(boolean addContact, boolean localContact) {
		this.addContact = addContact;
		this.localContact = localContact;
		this.dataSource = (localContact ? ContactSource.LOCAL : ContactSource.ANDROID);

		if (addContact) {
            // Gives the read methods a contact to filter when nothing was loaded; it holds only an
            // empty structured name.
            originalContact = new Contact();
            originalContact.setStructuredNameOnly(new StructuredNameData());
        }

		if (addContact && !localContact)
			throw new RuntimeException("Configuration error: Adding new phone contacts is not supported");
	}

	public void setName(EditNameFragment name) {
		this.name = name;
	}

	public void setPhoto(EditPhotoFragment photo) {
		this.photo = photo;
	}
}
