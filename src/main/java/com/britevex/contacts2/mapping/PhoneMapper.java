/*
 * Converts phone number rows between cursor rows and PhoneData objects and writes PhoneData into
 * ContentValues or an operation builder, with DATA1 as the number, DATA2 as the integer type and
 * DATA3 as the custom label. An empty label is stored as null on write and a null label is read
 * back as an empty string, so "" in the model pairs with null in the column. readColumnIndices
 * must run on the cursor before fromCursor.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.util.StringUtils;

import java.util.Set;

/**
 * Handles phone data for both, reading and writing
 *
 */
public class PhoneMapper extends AbstractDataMapping
{
    // Reading:
    private int data1Index, data2Index, data3Index;

    public PhoneMapper()
    {
        super(DataType.PHONE);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        // No null check here, unlike applyToBuilder; a non-null PhoneData is required.
        PhoneData phone = (PhoneData) contact;

        ContentValues phoneRow = new ContentValues();
        phoneRow.put(Phone.DATA1, phone.getNumber());
        phoneRow.put(Phone.DATA2, phone.getPhoneType());
        // DATA3 is put even when null, so these values always carry the label column, while
        // applyToBuilder omits it for an empty label.
        phoneRow.put(Phone.DATA3, StringUtils.nullIfEmpty(phone.getLabel()));

        return phoneRow;
    }


    @Override
    public void readColumnIndices(Cursor cursor) {
        readColumns(cursor);
        data1Index = cursor.getColumnIndexOrThrow(Phone.DATA1);
        data2Index = cursor.getColumnIndexOrThrow(Phone.DATA2);
        data3Index = cursor.getColumnIndexOrThrow(Phone.DATA3);
    }


    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);

        projection.add(Phone.DATA1);
        projection.add(Phone.DATA2);
        projection.add(Phone.DATA3);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        if (contact==null) return false;

        PhoneData phone = (PhoneData) contact;

        String phoneNumber = phone.getNumber();
        int type = phone.getPhoneType();
        String label = StringUtils.nullIfEmpty(phone.getLabel());

        builder.withValue(Phone.DATA1, phoneNumber);
        builder.withValue(Phone.DATA2, type);
        if (label!=null) builder.withValue(Phone.DATA3, label);

        // Any non-null item returns true, since number and type are always written.
        return true;
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        CursorDataRow cursorDataRow = CursorDataRow.fromCursor(cur,getAccountInfo());
        String phone = cur.getString(data1Index);
        int type = cur.getInt(data2Index);
        String label = StringUtils.emptyIfNull(cur.getString(data3Index));

        PhoneData phoneData = new PhoneData(phone,type,label,cursorDataRow);
        return phoneData;
    }

}
