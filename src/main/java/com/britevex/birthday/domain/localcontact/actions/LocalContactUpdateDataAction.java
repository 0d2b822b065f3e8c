/*
 * Rewrites one existing row in the local data table, matched by its id. It sets the contact id and
 * the MIME type derived from the DataType along with the new values.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.provider.MimeTypeMapper;

import java.util.ArrayList;

/**
 * Update contact data
 */
public class LocalContactUpdateDataAction implements ContactEditAction {
    long rowId;
    long contactId;
    String mimeType;
    ContentValues cv;

    public LocalContactUpdateDataAction(long rowId, long contactId,ContentValues cv, DataType dataType){
        this.rowId = rowId;
        this.contactId = contactId;
        this.cv = cv;
        this.mimeType = MimeTypeMapper.legacyDataTypeToMime(dataType);
    }

    @Override
    public boolean apply(SQLiteDatabase db) {
        boolean result = false;
        // A contactId of -1 returns false with no update. rowId is not checked, so an unknown id
        // only shows up as zero rows changed.
        if (contactId!=-1){
            String[] idAsString = {Long.toString(rowId)};
            cv.put("contact_id_foreign_key",contactId);
            cv.put("mimetype",mimeType);
            // Updates table "datatable" where data_id equals rowId. For example, rowId 42 gives
            // "data_id=?" with "42", and the result is true only if at least one row changed.
            int rowsAffected = db.update("datatable",cv, "data_id=?",idAsString);
            result = rowsAffected>0;
        }
        return result;
    }

    @Override
    public boolean isLocalContactData() {
        return true;
    }

    @Override
    public void addToBatch(ArrayList<ContentProviderOperation> operations) {

    }
}
