/*
 * Inserts one new data row for a contact into the local data table. It sets the contact id and the
 * MIME type derived from the DataType.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.provider.MimeTypeMapper;
import com.britevex.contacts2.database.DataTable;

import java.util.ArrayList;

/**
 * Add new contact data.
 */
public class LocalContactAddDataAction implements ContactEditAction {
    /**
     * -1 means no contact, and apply then inserts nothing and returns false.
     */
    long contactId = -1;
    String mimeType;
    ContentValues cv;

    public LocalContactAddDataAction(long contactId,ContentValues cv, DataType dataType){
        this.contactId = contactId;
        this.cv = cv;
        // The MIME type is worked out once here from the legacy DataType.
        this.mimeType = MimeTypeMapper.legacyDataTypeToMime(dataType);
    }

    @Override
    public boolean apply(SQLiteDatabase db) {
        boolean result = false;
        if (contactId!=-1){
            // Writes into the ContentValues the caller passed in, so that object carries these two
            // keys afterwards.
            cv.put("contact_id_foreign_key",contactId);
            cv.put("mimetype",mimeType);
            long rowId = DataTable.insertData(db,cv);
            // A row id of -1 counts as a failed insert.
            result = rowId!=-1;
        }
        return result;
    }

    @Override
    public boolean isLocalContactData() {
        return true;
    }

    /**
     * Left empty because this action is only ever applied locally.
     */
    @Override
    public void addToBatch(ArrayList<ContentProviderOperation> operations) {

    }
}
