package com.britevex.birthday.domain.contacts;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.britevex.birthday.activities.localcontact.EditContactActivity;
import com.britevex.birthday.dialogs.contacts.SelectEditContactTargetLinkedContactDialog;
import com.britevex.birthday.dialogs.contacts.SelectEditContactTargetPhoneContactCanNotBeEditelLocallyDialog;
import com.britevex.birthday.dialogs.contacts.SelectEditContactTargetPhoneContactDialog;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetLinkedContactEvent;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetPhoneContactEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.provider2.CalendarSync;

import java.util.List;

public class ContactDetailsOnEditContact {


    public static final int REQUEST_CODE_EDIT_LOCAL_CONTACT = 12;
	/**
	 * Same value as AddContact.REQUEST_CODE_EDIT_CONTACT, so both paths can be handled by a single
	 * onActivityResult() case.
	 */
	public static final int REQUEST_CODE_EDIT_PHONE_CONTACT = 111;



	FragmentActivity parent ;

	public ContactDetailsOnEditContact(FragmentActivity parent)
	{
		this.parent = parent;
	}

	/**
	 * True as soon as any event that has a row is synced to a calendar; an empty list gives false.
	 */
	private boolean checkCalendarSyncFlag(List<EventItem> events)
	{
		for (EventItem event: events) {
			if ((event.getRow()!=null) && CalendarSync.hasData6Flag(event.getLocalId(),parent)) return true;
		}
		return false;
	}
	
	
	/**
	 * Only contacts with a phone record are looked up; local-only contacts are never reported as
	 * being on the SIM card.
	 */
	protected boolean checkIfContactIsOnSimCard(Contact contact)
	{
		boolean result = false;
		if (contact.hasRecord()) result = CalendarSync.isSimContact(contact.getAndroidContactId(),parent);
		return result;
	}
	

	public enum EditOptions {
		EDIT_PHONE_CONTACT_IN_PHONE_APP,
		EDIT_PHONE_CONTACT_IN_PHONE_APP_OR_THIS_APP,
		EDIT_LOCAL_CONTACT_IN_THIS_APP,
		LINKED_CONTACT_EDIT_IN_BOTH_APPS,
		LINKED_CONTACT_EDIT_EACH_SEPARATELY
	}
	
	/**
	 * A contact without a phone record always goes to this app's editor. Otherwise the in-app
	 * editor is offered only when the contact is neither on the SIM card nor has calendar-synced
	 * events. Having a local id as well makes it a linked pair, which gets its own set of choices.
	 */
	public EditOptions determineOptions(Contact contact)
	{
		boolean isPhoneContact = contact.hasRecord();
		boolean isLocalContact = contact.hasLocalId();
		boolean isOnSimcard = checkIfContactIsOnSimCard(contact);
		boolean calendarSyncEnabled = checkCalendarSyncFlag(contact.getEvents());
		
		EditOptions result;
		
		if (!isPhoneContact)
		{
			result = EditOptions.EDIT_LOCAL_CONTACT_IN_THIS_APP;
		}
		else
		{
			boolean canBeEditedInThisApp = !isOnSimcard && !calendarSyncEnabled;
			if (isLocalContact) result = (canBeEditedInThisApp)?EditOptions.LINKED_CONTACT_EDIT_IN_BOTH_APPS:EditOptions.LINKED_CONTACT_EDIT_EACH_SEPARATELY;
			else result = (canBeEditedInThisApp)?EditOptions.EDIT_PHONE_CONTACT_IN_PHONE_APP_OR_THIS_APP:EditOptions.EDIT_PHONE_CONTACT_IN_PHONE_APP;
		}
		return result; 
	}
	
	public void onEditContact(Contact contact)
	{
		// With no contact or no hosting activity, nothing is shown.
		if ((contact == null) || (parent == null)) return;
		
		EditOptions options = determineOptions(contact);
		
		switch (options)
		{
			case EDIT_LOCAL_CONTACT_IN_THIS_APP:
				onEditLocalContact(contact);
				break;
			case LINKED_CONTACT_EDIT_EACH_SEPARATELY:
				chooseLinkedContactSeparateAppsNeeded();
				break;
			case EDIT_PHONE_CONTACT_IN_PHONE_APP:
                onEditPhoneContactInContactApp(contact);
				break;
			case EDIT_PHONE_CONTACT_IN_PHONE_APP_OR_THIS_APP:
				chooseEditorForPhoneContact();
				break;
			case LINKED_CONTACT_EDIT_IN_BOTH_APPS:
				chooseLinkedContactBothAppsPossible();
				break;
		}
	}

	/**
	 * Let the user choose one contact out of a merged (linked) pair of contacts to edit
	 */
	private void chooseLinkedContactBothAppsPossible()
	{
		SelectEditContactTargetLinkedContactDialog dialog = new SelectEditContactTargetLinkedContactDialog();
		dialog.show(parent.getSupportFragmentManager(),"chooseContactForEditingLinkedContact");
	}

	/**
	 * Let the user choose which of the two contacts of a merged (linked) pair of contacts to edit
	 */
	private void chooseLinkedContactSeparateAppsNeeded()
	{
		SelectEditContactTargetPhoneContactCanNotBeEditelLocallyDialog dialog = new SelectEditContactTargetPhoneContactCanNotBeEditelLocallyDialog();
		dialog.show(parent.getSupportFragmentManager(),"chooseLinkedContactSeparateAppsNeeded");
	}


	/**
	 * Let the user choose whether to open the contact in the phones' contact app or in this app
	 */
	private void chooseEditorForPhoneContact()
	{
		SelectEditContactTargetPhoneContactDialog dialog = new SelectEditContactTargetPhoneContactDialog();
		dialog.show(parent.getSupportFragmentManager(),"chooseEditorForPhoneContact");
	}

	/**
	 * Edit a phone only contact in the local app using the edit dialog of this app
	 * @param contact
	 */
	public void onEditPhoneContactLocally(Contact contact) {
		// This check is repeated because a dialog choice can lead here directly; SIM contacts
		// always go to the phone's contact app.
		if (checkIfContactIsOnSimCard(contact))
		{
			onEditPhoneContactInContactApp(contact);
		}
		else {
			// The contact is handed over through a static setter rather than the intent, so it
			// must be set before the activity starts.
			EditContactActivity.setContact(contact);
			Intent intent = new Intent(parent.getApplicationContext(), EditContactActivity.class);
			// False marks the contact as a phone contact, not a local one, for the editor.
			intent.putExtra("EditLocalContact", false);
			parent.startActivityForResult(intent,REQUEST_CODE_EDIT_LOCAL_CONTACT);
		}
	}

	/**
	 * Edit a contact in the local app using the edit dialog of this app
	 * @param contact
	 */
	public void onEditLocalContact(Contact contact) {
		EditContactActivity.setContact(contact);
		Intent intent = new Intent(parent.getApplicationContext(), EditContactActivity.class);
		parent.startActivityForResult(intent,REQUEST_CODE_EDIT_LOCAL_CONTACT);
	}

	/**
	 * Edit a phone only contact in the phones' contact app
	 * @param contact
	 */
	public void onEditPhoneContactInContactApp(Contact contact) {
		 AddContact.editContact(parent,contact.getAndroidContactId());		
	}

	public void onEditPhoneContactUsing(SelectEditContactTargetPhoneContactEvent.EditPhoneContact target, Contact contact) {
		switch (target)
		{
			case CONTACT_APP:	onEditPhoneContactInContactApp(contact); break;
			case IN_APP: onEditPhoneContactLocally(contact); break;
		}
	}

	/**
	 * Edit one of the two contacts of a linked (merged) contact pair
	 * @param target
	 * @param contact
	 */
	public void onEditContactUsing(SelectEditContactTargetLinkedContactEvent.EditLinkedContact target, Contact contact) {
		// Only the local half of a linked pair is opened with onEditLocalContact(); both
		// phone-side choices use the phone contact id.
		switch (target)
		{
			case CONTACT_IN_CONTACT_APP: onEditPhoneContactInContactApp(contact); break;
			case CONTACT_IN_THIS_APP: onEditPhoneContactLocally(contact); break;
			case IN_APP_CONTACT_IN_THIS_APP:	onEditLocalContact(contact); break;
		}
	}

}
