/*
 * Stores contacts and their data items in the app's local SQLite database and removes them again.
 * Each public method opens its own LocalDatabase and closes it in a finally block. Items become
 * rows through a ContactDataReader for ContactSource.LOCAL, and each row gets the owning contact
 * id in contact_id_foreign_key and a mimetype derived from the item type. save writes a contact
 * with its items in one transaction; deletion also removes photo files.
 */
package com.britevex.contacts2.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.data.model.PhotoItem;
import com.britevex.contacts2.database.ContactTable;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LocalDatabase;

import java.io.File;
import java.util.List;

public class ContactRepository2 implements ContactSaver {
    protected Context context;

    public ContactRepository2(Context context) {
        this.context = context;
    }

    /**
     * Skips contacts with an invalid local id; otherwise deletes the contact row, then its data
     * rows, then each photo file named by its PhotoItem paths. The result of File.delete is
     * ignored, so a missing file does not stop the rest.
     */
    private void deleteContact(Contact contact, SQLiteDatabase database) {
        long localId = contact.getLocalId();
        if (DatabaseHelper.isInvalidId(localId))
            return;

        ContactTable.deleteContact(database,localId);
        DataTable.deleteDataOfContact(database,localId);

        File dir = ContactPhotoLoader.getPhotoDir(context);
        if (dir != null) {
            for (PhotoItem photoContact:contact.getPhotos()) {
                File file = new File(dir, photoContact.getPath());
                file.delete();
            }
        }
    }

    private void deletePhoto(PhotoItem savedPhoto) {
        if (savedPhoto!=null) ContactPhotoLoader.deletePhoto(savedPhoto,context);
    }

    public void deleteContacts(List<Contact> contacts) {
        // One connection serves every contact in the list, and the deletions run outside a
        // transaction, so an exception part way leaves the earlier contacts deleted.
        LocalDatabase database = new LocalDatabase();
        try {
            SQLiteDatabase writableDatabase = database.getDatabase(context);
            for (Contact contact:contacts)  {
                deleteContact(contact,writableDatabase);
            }
        }finally
        {
            database.close();
        }
    }

    @Override
    public boolean save(Contact c, File f) {
        if (c==null) return false;
        if (c.getAllItems().size()==0) return false;

        boolean success = false;
        PhotoItem savedPhoto = null;

        ContactDataReader reader = new ContactDataReader(ContactSource.LOCAL);

        LocalDatabase database = new LocalDatabase();
        try {
            SQLiteDatabase writableDatabase = database.getDatabase(context);

            writableDatabase.beginTransaction();
            try {
                long contactId = ContactTable.insertContact(writableDatabase, c);
                // On a failed contact insert the inner finally ends the transaction without
                // marking it successful, so nothing is committed, and no photo has been imported
                // yet.
                if (contactId==-1)
                {
                    success=false;
                    return success;
                }
                // The photo is imported before the item loop and added to the contact, and the
                // inner finally deletes it again if nothing is saved.
                savedPhoto = ContactPhotoLoader.importPhotoFile(context, f);

                if (savedPhoto!=null)
                    c.addPhoto(savedPhoto);

                for (ContactItem item: c.getAllItems()) {
                    item.setAndroidId(contactId);
                    ContentValues values = reader.toContentValues(item);

                    // Items for which the reader returns null are skipped and keep their previous
                    // local id.
                    if (values != null) {
                        values.put("contact_id_foreign_key", contactId);
                        values.put("mimetype", MimeTypeMapper.legacyDataTypeToMime(item.getType()));
                        long itemId = DataTable.insertData(writableDatabase,values);

                        // success turns true as soon as one data row inserts; e.g. three items of
                        // which only one inserts still commit the contact with that one row.
                        if (itemId!=-1)
                            success = true;

                        // Set even when the insert failed, in which case the item's local id
                        // becomes -1.
                        item.setLocalId(itemId);
                    }
                }

                if (success)
                    writableDatabase.setTransactionSuccessful();

            } finally {
                writableDatabase.endTransaction();
                // Without a commit the transaction rolls back, removing the contact row as well,
                // and the imported photo is deleted; deletePhoto does nothing for a null photo.
                if (!success)
                    deletePhoto(savedPhoto);
            }
        } finally {
            database.close();
        }
        return success;
    }

    public boolean updateData(ContactItem contact) {
        boolean success = false;
        long androidId = contact.getAndroidId();
        long localId = contact.getLocalId();
        // Both the owning contact id and the item's own row id must be valid, so an item never
        // saved locally returns false without opening the database.
        if (DatabaseHelper.isInvalidId(androidId) || DatabaseHelper.isInvalidId(localId)) return success;

        ContactDataReader reader = new ContactDataReader(ContactSource.LOCAL);
        ContentValues values = reader.toContentValues(contact);
        if (values != null) {
            String[] params = new String[1];
            params[0] = Long.toString(localId);

            values.put("contact_id_foreign_key", androidId);
            values.put("mimetype",MimeTypeMapper.legacyDataTypeToMime(contact.getType()));

            LocalDatabase database = new LocalDatabase();
            try {
                int rowsUpdated = database.getDatabase(context).update("datatable", values, "data_id=?", params);
                // Success needs exactly one row matched by data_id, so zero matches, an item no
                // longer stored, gives false.
                if (rowsUpdated==1)
                    success=true;
            } finally {
                database.close();
            }
        }
        return success;
    }

    public boolean insertData(ContactItem contact, long androidId) {
        boolean success = false;
        ContactDataReader reader = new ContactDataReader(ContactSource.LOCAL);
        ContentValues values = reader.toContentValues(contact);

        if (values!=null) {
            values.put("contact_id_foreign_key",androidId);
            values.put("mimetype",MimeTypeMapper.legacyDataTypeToMime(contact.getType()));

            LocalDatabase database = new LocalDatabase();
            try {
                long dataId = DataTable.insertData(database.getDatabase(context),values);
                // The item's ids change only after a valid insert; on failure it keeps its
                // previous ids and false is returned.
                if (DatabaseHelper.isInvalidId(dataId))
                    return success;
                contact.setAndroidId(androidId);
                contact.setLocalId(dataId);
                success = true;
            } finally {
                database.close();
            }
        }
        return success;
    }
}
