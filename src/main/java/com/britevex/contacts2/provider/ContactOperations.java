/*
 * Deletes a contact from the app's local SQLite database and from the Android contacts provider,
 * reporting overall success as a boolean. deleteSelected picks the stores from hasLocalId and
 * hasRecord, so a contact that is in neither reports true. The local delete runs in a transaction
 * and removes the contact's photos once the row is gone, while the provider delete removes each
 * lookup key in turn.
 */
package com.britevex.contacts2.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.database.ContactTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.util.Logger;

public class ContactOperations {
    public static boolean deleteSelected(Contact aContact, Context context) {
        boolean success = true;
        // A null contact reports failure and touches neither store.
        if (aContact == null)
            success = false;
        else {
            // Both stores are always cleaned up, even if the first one fails
            if (aContact.hasLocalId())
                success = deleteFromDatabase(aContact, context);
            if (aContact.hasRecord())
                success = deleteFromResolver(aContact, context) && success;
        }
        return success;
    }

    /**
     * Removes each of the contact's photos through ContactPhotoLoader.deletePhoto.
     */
    public static void deleteDataRows(Contact selectedContact, Context context) {
        for (PhotoItem dataItem: selectedContact.getPhotos()){
            ContactPhotoLoader.deletePhoto(dataItem, context);
        }
    }

    private static boolean deleteFromResolver(Contact aContact, Context context) {
        boolean success = true;
        ContentResolver ContentResolver = context.getContentResolver();
        // Each key is tried on its own. With three keys where the second throws, the first and
        // third are still deleted, the failure is logged and the method returns false.
        for (String aKey : aContact.getAllKeys()) {
            try {
                Uri aUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, aKey);
                // The returned row count is ignored, so a key that matches no contact still counts
                // as success.
                ContentResolver.delete(aUri, null, null);
            } catch (Exception e) {
                Logger.logException(ContactOperations.class, e);
                success = false;
            }
        }
        return success;
    }

    private static boolean deleteFromDatabase(Contact aContact, Context context) {
        boolean success = true;
        LocalDatabase localDatabase=new LocalDatabase();
        SQLiteDatabase db=localDatabase.getDatabase(context);
        if (db == null)
            success = false;
        else {
            // Changes commit only if setTransactionSuccessful is reached; otherwise endTransaction
            // rolls them back.
            db.beginTransaction();
            try {
                success = ContactTable.deleteContact(db, aContact.getLocalId());
                if (success){
                    db.setTransactionSuccessful();
                    // The transaction is already marked successful here, so an exception from
                    // photo deletion still leaves the row deletion committed.
                    deleteDataRows(aContact, context);
                }
            }
            finally{
                db.endTransaction();
            }
            localDatabase.close();
        }
        return success;
    }
}
