/*
 * Caches where the six contact columns sit in a contacts cursor so rows can be read by index
 * instead of by name. addProjection adds those columns to a caller's projection set, the query
 * runs with that set, and readColumnIndices must then be called on the resulting cursor before any
 * getter, because every index field stays 0 until it runs.
 */
package com.britevex.contacts2.mapping;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.Set;

public class ContactColumns {
    private int idColumn;
    private int lookupColumn;
    private int photoIdColumn;
    private int inVisibleGroupColumn;
    private int hasPhoneNumberColumn;
    private int displayNameColumn;

    public int getIdColumn() {
        return idColumn;
    }
    @SuppressLint("InlinedApi")
    public void readColumnIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // cursor queried without the columns from addProjection fails here instead of yielding -1.
        idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        lookupColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY);
        photoIdColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_ID);
        inVisibleGroupColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.IN_VISIBLE_GROUP);
        hasPhoneNumberColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        displayNameColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);

    }

    @SuppressLint("InlinedApi")
    public void addProjection(Set<String> projection) {
        projection.add(BaseColumns._ID);
        projection.add(ContactsContract.Contacts.LOOKUP_KEY);
        projection.add(ContactsContract.Contacts.PHOTO_ID);
        projection.add(ContactsContract.Contacts.IN_VISIBLE_GROUP);
        projection.add(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        projection.add(ContactsContract.Contacts.DISPLAY_NAME);
    }

    public int getLookupColumn() {
        return lookupColumn;
    }

    public int getPhotoIdColumn() {
        return photoIdColumn;
    }

    public int getInVisibleGroupColumn() {
        return inVisibleGroupColumn;
    }

    public int getDisplayNameColumn() {
        return displayNameColumn;
    }
}
