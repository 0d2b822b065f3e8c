/*
 * Writes one Contact into the Android contacts provider as a single batch: an insert of a raw
 * contact, then one data-row insert per item that has a row builder, then an optional photo row.
 * Every data row points back to the raw contact insert by its index in the batch. save reports
 * success only when the batch returns a URI for that raw contact.
 */
package com.britevex.contacts2.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataRowBuilder;
import com.britevex.contacts2.data.DataType;
import com.britevex.cursor.FileUtil;
import com.britevex.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This saves our contacts to the Android ContactsProvider.
 *
 */
public class AndroidContactSaver implements ContactSaver {
	
	/**
	 * Used for the content resolver that applies the batch and passed to the logger.
	 */
	protected Context context;

	/**
	 * Saves the contact to the Android database.
	 */
	public AndroidContactSaver(Context context) {
		this.context = context;
	}
	
	/**
	 * Adds a photo row only when the file exists. Its bytes are read whole, and the row points
	 * back to the raw contact insert at rawContactInsertIndex, so the photo is applied in the same
	 * batch.
	 */
	private void addPhotoOperation(ArrayList<ContentProviderOperation> ops, File photo, int rawContactInsertIndex) {
		if(photo==null || !photo.exists()) return;

		byte[] bytes = FileUtil.readFileBytes(photo);

		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
		builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex);
		builder.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		builder.withValue(Photo.PHOTO, bytes).build();
		ops.add(builder.build());
	}
	
	@Override
	public boolean save(Contact foreignContact, File storage) {
		// A null contact, or one with no items, writes nothing and returns false.
		if (foreignContact==null) return false;

		Collection<ContactItem> items = foreignContact.getAllItems();
		if (items.size()==0) return false;

		ContactDataReader reader = new ContactDataReader(com.britevex.contacts2.ContactSource.ANDROID);
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// The raw contact insert goes first, so this index is 0. Each data row uses it as a back
		// reference, which resolves to the new raw contact id when the batch runs.
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation
            .newInsert(RawContacts.CONTENT_URI)
            .withValue(RawContacts.ACCOUNT_TYPE, null)
            .withValue(RawContacts.ACCOUNT_NAME, null)
            .build());

		for (ContactItem item : items) {
			DataType type = item.getType();
			
			// An item is skipped when its type has no row builder, or when the builder returns no
			// operation for it.
			DataRowBuilder handler = reader.handlerFor(type);
			if (handler==null) 
				continue;
			
			ContentProviderOperation operation = handler.buildOperation(item, rawContactInsertIndex);

			if (operation!=null) {
				ops.add(operation);
			}
		}

		addPhotoOperation(ops, storage, rawContactInsertIndex);
		
		int someTreeWayBackReference = 0;
		long insertedId = -1;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			// Result 0 belongs to the raw contact insert, and the last segment of its URI is
			// parsed as the new id.
			if (results.length>someTreeWayBackReference) {
				Uri uri = results[someTreeWayBackReference].uri;
				insertedId = Long.parseLong(uri.getLastPathSegment());
			}
		} catch (RemoteException e) {
			// A failed batch is only logged. insertedId stays -1, so save returns false.
			Logger.logDebug(AndroidContactSaver.class, e.getMessage(), context);
		} catch (OperationApplicationException e) {
			Logger.logDebug(AndroidContactSaver.class, e.getMessage(), context);
		}

		return insertedId!=-1;
	}
}
