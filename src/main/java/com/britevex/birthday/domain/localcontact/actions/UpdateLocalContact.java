/*
 * Saves an edited contact into the app's own SQLite store within one database transaction.
 * updateLocal runs its steps in a fixed order: the contact row, the photo, the structured name,
 * updated e-mails, events and phone numbers, row deletions, additions, and finally the link marker
 * cleanup. Each step reports a boolean, and the combined result decides whether the transaction is
 * committed or a failure toast is shown.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.britevex.birthday.fragments.localcontact.ContactData;
import com.britevex.birthday.fragments.localcontact.EditLinksFragment;
import com.britevex.birthday.fragments.localcontact.EditPhotoFragment;
import com.britevex.birthday.fragments.localcontact.EditPhotoFragment.PhotoState;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.database.ContactDataTable;
import com.britevex.contacts2.database.ContactTable;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LinkDataTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.provider.ContactRepository2;

import java.io.File;

public class UpdateLocalContact {

	public static void updateLocal (final Contact contact, ContactData editedData, Context context)
	{
		// The same handle is passed to every step that writes tables directly, so their writes
		// share this transaction.
		SQLiteDatabase db = new LocalDatabase().getDatabase(context);
		boolean result = true;
		long contactId = contact.getLocalId();
		
		db.beginTransaction();
		try {
			// Every step runs, even after an earlier one failed
			result = updateContact(db, contact, editedData) && result;
			result = updatePhoto (db, contact, editedData.getPhoto(), context) && result;
			result = updateStructuredName (editedData, context) && result;
			result = updateEMails (editedData, context) && result;
			result = updateEvents (editedData, context) && result;
			result = updatePhoneNumbers(editedData, context) && result;
			result = deleteData(db, editedData) && result;
			result = addData(db, contactId, editedData, context) && result;
			// Its outcome is not part of result, so it can neither block the commit nor trigger
			// the toast.
			dealWithNotYetLinkedMarker(db, contactId, editedData);
			
			// Without setTransactionSuccessful, endTransaction rolls back everything written
			// through db; for example, a failed phone update also undoes the earlier contact row
			// update.
			if (result) db.setTransactionSuccessful();
			else Toast.makeText(context, "Updating contact failed", Toast.LENGTH_SHORT).show();
		}
		finally {
			db.endTransaction();
		}
	}


	/***************************************************************************************
	 * Delete data
	 */
	
	private static boolean deleteData (SQLiteDatabase db, ContactData editedData)
	{
		boolean result = true;

		// Stops at the first row id whose delete fails and returns false, leaving updateLocal to
		// roll back; an empty list returns true.
		for (Long deleted:editedData.getDeletedRowIds())
		{
			result = result && DataTable.deleteDataById(db, deleted);
			if (!result) return result;
		}
		
		return result;
	}

	/***************************************************************************************
	 * Add data to the local content provider.
	 */
	
	private static boolean addData (SQLiteDatabase db, long contact_id, ContactData editedData, Context context)
	{
		boolean result = true;

		ContactRepository2 contactRepository = new ContactRepository2(context);

		// Each added item is inserted under contact_id; the first failed insert returns false and
		// later items are not attempted.
		for (ContactItem contactItem:editedData.getAddedData())
		{
			result = contactRepository.insertData(contactItem, contact_id);
			if (!result) return result;
		}
		
		return result;
	}

	/***************************************************************************************
	 *  Update a contact
	 */

    private static boolean updateContact(SQLiteDatabase db, final Contact contact, ContactData editedData)
    {
		StructuredNameData n = editedData.getName().getStructuredName();
    	boolean result = true;
    	
    	// Copies the edited name parts onto the caller's Contact object, which keeps them even if
    	// the table write below fails.
    	contact.setDisplayName(n.getDisplayName());
    	contact.setLastName(n.getFamilyName());
    	contact.setMiddleName(n.getMiddleName());
    	contact.setFirstName(n.getGivenName());
    	
	    result = result && ContactTable.updateContact(db, contact);  
    	
		return result;
    }

	private static boolean updateStructuredName (ContactData editedData, Context context)
	{
		StructuredNameData n = editedData.getName().getStructuredName();
		ContactRepository2 contactRepository = new ContactRepository2(context);
		return contactRepository.updateData(n);
	}

	private static boolean updateEMails (ContactData editedData, Context context)
	{
		boolean result = true;
		
		ContactRepository2 contactRepository = new ContactRepository2(context);

		// Only items marked as updated are written; the loop returns false at the first failure,
		// and an empty list yields true.
		for (EmailItem e:editedData.getUpdatedEMails())
		{
			result = contactRepository.updateData(e);
			if (!result) return result;
		}
	
		return result;
	}

	private static boolean updateEvents (ContactData editedData, Context context)
	{
		boolean result = true;
		
		ContactRepository2 contactRepository = new ContactRepository2(context);

		for (EventItem e:editedData.getUpdatedEvents())
		{
			result = contactRepository.updateData(e);
			if (!result) return result;
		}
	
		return result;
	}
		
	private static boolean updatePhoneNumbers (ContactData editedData, Context context)
	{
		boolean result = true;
		
		ContactRepository2 contactRepository = new ContactRepository2(context);

		for (PhoneData p:editedData.getUpdatedPhoneNumbers())
		{
			result = contactRepository.updateData(p);
			if (!result) return result;
		}
	
		return result;
	}

	/***************************************************************************************
	 *  Update the photo of a contact
	 */

	private static boolean updatePhoto (SQLiteDatabase db, Contact contact, EditPhotoFragment editPhotos, Context context)
	{
		// Decision order: no picture or an unchanged state means nothing to do, and a deletion
		// removes row and file. Otherwise a contact with a primary photo gets its file replaced,
		// and one without gets a new photo row; for example, a changed picture on a contact with a
		// primary photo goes to onPhotoUpdated.
		PhotoItem photo = editPhotos.getProfilePicture();
		if (photo == null) return true;
		PhotoState photoState = editPhotos.getPhotoState();
		if (photoState.equals(PhotoState.UNCHANGED)) return true;
		if (photoState.equals(PhotoState.PHOTO_DELETED)) return onPhotoDeleted(db, photo, context);
		if (contact.hasPrimaryPhoto()) return onPhotoUpdated(contact, editPhotos, context);
		return onAddNewPhoto(db, editPhotos, contact);
	}

	private static boolean onPhotoDeleted (SQLiteDatabase db, PhotoItem photo, Context context)
	{
		// The stored file is deleted only after the row delete succeeds, so a failed delete leaves
		// both in place.
		boolean result = ContactDataTable.deletePhoto(db, photo);
		if (result)
		{
			ContactPhotoLoader.deletePhoto(photo, context);
		}
		return result;
	}

	private static boolean onPhotoUpdated (Contact contact, EditPhotoFragment editPhotos, Context context)
	{
		File dir = ContactPhotoLoader.getPhotoDir(context);
		if (dir == null) return false;

		// The new picture file is moved onto the old file's name, so the existing photo row keeps
		// pointing at the current image without a row write.
		String oldFilename = contact.getPrimaryPhoto().getPath();
		String newFilename = editPhotos.createNewProfilePicture().getPath();

		File oldFile = new File (dir, oldFilename);
		oldFile.delete();
		File newFile = new File (dir, newFilename);
		newFile.renameTo(oldFile);
		return true;
	}

	private static boolean onAddNewPhoto(SQLiteDatabase db, EditPhotoFragment editPhotos, Contact contact )
	{
		boolean result = true;
        PhotoItem photo = editPhotos.createNewProfilePicture();
		photo.setAndroidId(contact.getLocalId());
       	long id = ContactDataTable.insertPhoto(db, photo);
       	if (id == -1) result = false;
		return result;
	}

	/***************************************************************************************
	 *  Ensure that not-yet-linked marks the correct state of the contact
	 */

	private static void dealWithNotYetLinkedMarker(SQLiteDatabase db, long contactId, ContactData editedData) {
		boolean hasLinkedEntries = false;
		for (EditLinksFragment f : editedData.getEditLinksFragments()) {
			// A link entry counts only if it is defined and not deleted.
			boolean relevant = (!f.isUndefined()) && (!f.isDeleted());
			if (relevant) {
				hasLinkedEntries = true;
			}
		}
		
		// If at least one such entry exists, the contact's stored link rows are removed; with
		// none, that table is left as is.
		if (hasLinkedEntries)
		{
			LinkDataTable.deleteLinkFor(db, contactId);
		}
	}		

}
