/*
 * Maps a friend contact between FriendContact and the generic columns data1 to data7. The lookup
 * key goes in data1, the photo URI in data2, the starred flag in data3, the display name in data4,
 * the phonetic name in data5, the has-photo flag in data6 and the muted flag in data7. Flags are
 * written as Boolean.toString text and read back through DisplayUtils.parseBoolean.
 * readColumnIndices must run on a cursor before fromCursor reads its rows.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.util.DisplayUtils;

import java.util.Set;

public class FriendHandler extends DataHandlerBase {
    private int dataIdColumn;
    private int contactIdColumn;

    private int nameColumn;
    private int favoriteColumn;
    private int nicknameColumn;
    private int firstNameColumn;
    private int phoneticColumn;
    private int hiddenColumn;
    private int visibleColumn;

    public FriendHandler() {
        super(DataType.FRIEND);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact) {
        // Another ContactItem subtype throws ClassCastException here, while null returns null.
        FriendContact item = (FriendContact) contact;
        if (item == null) return null;

        ContentValues values = new ContentValues();
        values.put("data1", item.getLookupKey());
        values.put("data2", item.getPhotoUri());
        values.put("data4", item.getDisplayName());
        values.put("data3", Boolean.toString(item.isStarred()));
        values.put("data5", item.getPhoneticName());
        values.put("data6", Boolean.toString(item.hasPhoto()));
        values.put("data7", Boolean.toString(item.isMuted()));

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        // Positions by column: nameColumn is data4, favoriteColumn data3, nicknameColumn data2
        // (the photo URI), firstNameColumn data1 (the lookup key), phoneticColumn data5,
        // hiddenColumn data6 (the flag written from hasPhoto) and visibleColumn data7 (the muted
        // flag).
        nameColumn = cursor.getColumnIndexOrThrow("data4");
        favoriteColumn = cursor.getColumnIndexOrThrow("data3");
        nicknameColumn = cursor.getColumnIndexOrThrow("data2");
        firstNameColumn = cursor.getColumnIndexOrThrow("data1");
        phoneticColumn = cursor.getColumnIndexOrThrow("data5");
        hiddenColumn = cursor.getColumnIndexOrThrow("data6");
        visibleColumn = cursor.getColumnIndexOrThrow("data7");
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add("data4");
        columnSet.add("data3");
        columnSet.add("data2");
        columnSet.add("data1");
        columnSet.add("data5");
        columnSet.add("data6");
        columnSet.add("data7");
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long contactId = cursor.getLong(contactIdColumn);
        String displayName = cursor.getString(nameColumn);
        boolean favorite = DisplayUtils.parseBoolean(cursor.getString(favoriteColumn));
        String photoUri = cursor.getString(nicknameColumn);
        String lookupKey = cursor.getString(firstNameColumn);
        String phoneticName = cursor.getString(phoneticColumn);
        // The data6 flag, written from hasPhoto, is read here into hidden and passed to the
        // constructor in that position.
        boolean hidden = DisplayUtils.parseBoolean(cursor.getString(hiddenColumn));
        boolean muted = DisplayUtils.parseBoolean(cursor.getString(visibleColumn));

        // Missing photo URIs become empty strings, like phonetic names below, so FriendContact
        // receives neither value as null.
        if (photoUri == null) photoUri = "";

        // We have to create an empty String for phoneticName if the value in the database is null
        if (phoneticName == null) phoneticName = "";

        FriendContact contact = new FriendContact(dataId, contactId, displayName, favorite, photoUri, phoneticName, lookupKey, hidden, ContactSource.LOCAL, null);
        // Muted is not a constructor argument, so it is applied after construction.
        contact.setMuted(muted);

        return contact;
    }
}
