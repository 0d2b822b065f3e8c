/*
 * Wraps a ready ContentProviderOperation so it can sit in the same list as the local edits. Here
 * the work is done through the batch rather than through the database.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Use: A contact action for adding phone contacts
 */
public class PhoneContactAction implements ContactEditAction {
    ContentProviderOperation action;

    public PhoneContactAction(ContentProviderOperation action){
        this.action = action;
    }

    /**
     * Reports success without touching db, because the change is carried out by the batch.
     */
    @Override
    public boolean apply(SQLiteDatabase db) {
        return true;
    }

    @Override
    public boolean isLocalContactData() {
        return false;
    }

    /**
     * Appends the wrapped operation to the caller's list. Running the batch is left to whoever
     * owns that list.
     */
    @Override
    public void addToBatch(ArrayList<ContentProviderOperation> operations) {
        operations.add(action);
    }
}
