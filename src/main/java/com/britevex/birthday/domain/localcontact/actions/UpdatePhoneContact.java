/*
 * Writes an edited contact back to the Android contacts provider as one batch of
 * ContentProviderOperations. updatePhone collects, in order, an update of the structured name,
 * updates or inserts for e-mails, events and phone numbers, and deletes for removed rows, then
 * applies the list under ContactsContract.AUTHORITY. New rows are tied to the raw contact id taken
 * from the structured name's row.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.britevex.birthday.fragments.localcontact.ContactData;
import com.britevex.birthday.fragments.localcontact.EditEMailFragment;
import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.birthday.fragments.localcontact.EditPhoneFragment;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.mapping.EmailMapper;
import com.britevex.contacts2.mapping.EventMapper;
import com.britevex.contacts2.mapping.PhoneMapper;
import com.britevex.contacts2.mapping.StructuredNameMapping;
import com.britevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UpdatePhoneContact {

	public static void updatePhone (final Contact contact, ContactData editedData, Context context)
	{
		// A null contact or null edit returns without touching the provider.
		if (contact == null) return;
		if (editedData == null) return;

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		
		// Raw contact id of the edited name row; every new e-mail, event and phone row is inserted
		// under it.
		long id = editedData.getName().getStructuredName().getRow().getRawId();
	
		addStructuredName (editedData.getName().getStructuredName(), ops);
		addEMails(editedData.getEditEMailFragments(), ops, id);
		addEvents(editedData.getEditEventFragments(), ops, id);
		addPhoneNumbers(editedData.getEditPhoneFragments(), ops, id);
		addDeleteActions(editedData, ops);

		try {
			// Save changes.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			// Errors are only logged and the method returns normally, so callers cannot tell a
			// failed save from a successful one.
			Logger.logException(UpdatePhoneContact.class, e);
		} catch (OperationApplicationException e) {
			Logger.logException(UpdatePhoneContact.class, e);
		}
  	}
	
	private static void addStructuredName(StructuredNameData n, ArrayList<ContentProviderOperation> ops) {
		ops.add(new StructuredNameMapping().buildUpdate(n));
	}
	
	private static void addEMails(List<EditEMailFragment> eMailFragments,	ArrayList<ContentProviderOperation> ops, long id) {
		EmailMapper mapper = new EmailMapper();
		
		for (EditEMailFragment f:eMailFragments)
		{
			EmailItem e = f.getEMail();
			// The update branch wins over the insert branch, and a fragment that is neither
			// updated nor added produces no operation.
			if(f.isUpdated()) {
				ops.add(mapper.buildUpdate(e));
			} else if (f.isAddedData()) {
				ops.add(mapper.buildInsertByRawContactId(e, id));
			}
		}
	}

	private static void addEvents(List<EditEventFragment> editEventFragments,
								  ArrayList<ContentProviderOperation> ops, long id) {

		EventMapper mapper = new EventMapper();

		for (EditEventFragment f:editEventFragments)
		{
			EventItem e = f.getEvent();
			if(f.isUpdated()) {
				ops.add(mapper.buildUpdate(e));
				// An updated event also adds an update for each of its sub-events, directly after
				// the parent's update.
				for (EventItem e2: e.getSubEvents())
				{
					ops.add(mapper.buildUpdate(e2));
				}
			} else if (f.isAddedData()) {
				ops.add(mapper.buildInsertByRawContactId(e, id));
			}
		}
	}
	
	private static void addPhoneNumbers(List<EditPhoneFragment> editPhoneFragments,	ArrayList<ContentProviderOperation> ops, long id) {

		PhoneMapper mapper = new PhoneMapper();
		
		for (EditPhoneFragment f:editPhoneFragments)
		{
			PhoneData p = f.getPhone();
			if(f.isUpdated()) {
				ops.add(mapper.buildUpdate(p));
			} else if (f.isAddedData()) {
				ops.add(mapper.buildInsertByRawContactId(p, id));
			}
		}
	}

	private static void addDeleteActions(ContactData editedData,
			ArrayList<ContentProviderOperation> ops) {
		for (Long deleted:editedData.getDeletedRowIds())
		{
			// Each removed row id becomes one delete on ContactsContract.Data selected by _ID; an
			// empty list adds nothing.
			ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data._ID + "=?",new String[]{Long.toString(deleted)})
					.build());
		}
	}
}
