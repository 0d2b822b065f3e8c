/*
 * Deletes one row from the local data table by its id. An id of -1 means there is no row, and that
 * case counts as success.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.database.DataTable;

import java.util.ArrayList;

/**
 * Delete contact data
 */
public class LocalContactDeleteDataAction implements ContactEditAction {
    long rowId = -1;

    public LocalContactDeleteDataAction(long rowId){
        this.rowId = rowId;
    }

    @Override
    public boolean apply(SQLiteDatabase db) {
        boolean result = false;
        // Nothing was stored yet, so there is nothing to remove and the result is true.
        if (rowId==-1){
            result = true;
        }else{
            // The result is whatever DataTable reports for deleting this id.
            result = DataTable.deleteDataById(db,rowId);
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
