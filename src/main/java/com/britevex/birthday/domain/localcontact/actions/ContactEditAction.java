/*
 * A single contact edit. It is either applied straight to a local SQLite database or added as an
 * operation to a batch; isLocalContactData tells which.
 */
package com.britevex.birthday.domain.localcontact.actions;

import android.content.ContentProviderOperation;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Common interface for database edit actions.
 */
public interface ContactEditAction {
    /**
     * Returns whether the change succeeded on db.
     */
    boolean apply(SQLiteDatabase db);

    boolean isLocalContactData();

    /**
     * Adds this edit's operation, if it has one, to the caller's list.
     */
    void addToBatch(ArrayList<ContentProviderOperation> operations);
}
