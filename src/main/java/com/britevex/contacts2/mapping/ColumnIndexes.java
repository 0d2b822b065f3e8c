package com.britevex.contacts2.mapping;

import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.Set;

/**
 * Caches the Data-cursor indexes of the columns every mapping shares: the row's own id, its
 * contact and raw contact, the display name, the primary and visibility flags and the account
 * type. addColumns must run on the projection and readColumns on the cursor before any getter.
 */
public class ColumnIndexes {
    private int displayNameColumn;
    private int localIdColumn;
    private int androidIdColumn;
    private int rawIdColumn;
    private int typeCodeColumn;
    private int statusCodeColumn;
    private int kindCodeColumn;
    private int extraValueColumn;

    public void addColumns(Set<String> projection) {
        projection.add(Data.DISPLAY_NAME);
        projection.add(Data._ID);
        projection.add(Data.CONTACT_ID);
        projection.add(Data.RAW_CONTACT_ID);
        projection.add(Data.IS_PRIMARY);
        projection.add(Data.IS_SUPER_PRIMARY);
        projection.add(Data.IN_VISIBLE_GROUP);
        projection.add(RawContacts.ACCOUNT_TYPE);
    }

    public void readColumns(Cursor cursor) {
        displayNameColumn = cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME);
        localIdColumn = cursor.getColumnIndexOrThrow(Data._ID);
        androidIdColumn = cursor.getColumnIndexOrThrow(Data.CONTACT_ID);
        rawIdColumn = cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID);
        typeCodeColumn = cursor.getColumnIndexOrThrow(Data.IS_PRIMARY);
        statusCodeColumn = cursor.getColumnIndexOrThrow(Data.IS_SUPER_PRIMARY);
        kindCodeColumn = cursor.getColumnIndexOrThrow(Data.IN_VISIBLE_GROUP);
        extraValueColumn = cursor.getColumnIndexOrThrow(RawContacts.ACCOUNT_TYPE);
    }

    public int getDisplayNameColumn() {
        return displayNameColumn;
    }

    public int getLocalIdColumn() {
        return localIdColumn;
    }

    public int getAndroidIdColumn() {
        return androidIdColumn;
    }

    public int getRawIdColumn() {
        return rawIdColumn;
    }

    public int getTypeCodeColumn() {
        return typeCodeColumn;
    }

    public int getStatusCodeColumn() {
        return statusCodeColumn;
    }

    public int getKindCodeColumn() {
        return kindCodeColumn;
    }

    public int getExtraValueColumn() {
        return extraValueColumn;
    }
}
