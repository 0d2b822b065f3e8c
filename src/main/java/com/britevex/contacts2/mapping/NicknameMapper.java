/*
 * Converts nickname rows between cursor rows and NicknameData objects and writes NicknameData into
 * ContentValues or a ContentProviderOperation builder. Every path uses DATA1 for the name, DATA2
 * for the integer type and DATA3 for the label, and readColumnIndices must run on the cursor
 * before fromCursor reads through the stored indices.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Nickname;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.NicknameData;
import com.britevex.util.StringUtils;

import java.util.Set;

/**
 * Handles nicknames for both, reading and writing
 *
 */
public class NicknameMapper extends AbstractDataMapping
{
    // Reading:
    private int data1Index, data2Index, data3Index;

    public NicknameMapper()
    {
        super(DataType.NICKNAME);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        // Unlike applyToBuilder there is no null check here, so the caller must pass a non-null
        // NicknameData.
        NicknameData nickname = (NicknameData) contact;

        ContentValues nicknameRow = new ContentValues();
        nicknameRow.put(Nickname.DATA1, nickname.getName());
        nicknameRow.put(Nickname.DATA2, nickname.getNameType());
        // The label is written as given, so an empty label is stored as an empty string, while
        // applyToBuilder leaves DATA3 unset for it.
        nicknameRow.put(Nickname.DATA3, nickname.getLabel());

        return nicknameRow;
    }




    @Override
    public void readColumnIndices(Cursor cursor) {
        readColumns(cursor);
        data1Index = cursor.getColumnIndexOrThrow(Nickname.DATA1);
        data2Index = cursor.getColumnIndexOrThrow(Nickname.DATA2);
        data3Index = cursor.getColumnIndexOrThrow(Nickname.DATA3);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);

        projection.add(Nickname.DATA1);
        projection.add(Nickname.DATA2);
        projection.add(Nickname.DATA3);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        if (contact==null) return false;
        NicknameData nickname = (NicknameData) contact;

        String name = nickname.getName();
        int type = nickname.getNameType();
        // Turning an empty label into null is what lets the check below skip DATA3; name and type
        // are always written, so any non-null item returns true.
        String label = StringUtils.nullIfEmpty(nickname.getLabel());

        builder.withValue(Nickname.DATA1, name);
        builder.withValue(Nickname.DATA2, type);
        if (label!=null) builder.withValue(Nickname.DATA3, label);

        return true;
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        CursorDataRow cursorDataRow = CursorDataRow.fromCursor(cur,getAccountInfo());
        String name = cur.getString(data1Index);
        int type = cur.getInt(data2Index);
        // The label goes to NicknameData as read, with no conversion of null to an empty string as
        // the phone and email mappers do.
        String label = cur.getString(data3Index);

        NicknameData nickname = new NicknameData(name,type,label,cursorDataRow);
        return nickname;
    }
}
