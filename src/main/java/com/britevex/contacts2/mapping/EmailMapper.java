/*
 * Converts email data rows between cursor rows and EmailItem objects, and copies an EmailItem into
 * a ContentProviderOperation builder. readColumnIndices must run on the cursor before fromCursor,
 * which reads through the indices it stores. toContentValues always returns null, so this mapper
 * produces no ContentValues row.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.cursor.StringUtil;
import com.britevex.util.StringUtils;

import java.util.Set;

/**
 * Handles e-mail addresses for both, reading and writing
 *
 */
public class EmailMapper extends AbstractDataMapping
{
    // Reading
    private int data1Index, data2Index, data3Index;

    public EmailMapper()
    {
        super(DataType.EMAIL);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        return null;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        readColumns(cursor);

        data1Index = cursor.getColumnIndexOrThrow(Email.DATA1);
        data2Index = cursor.getColumnIndexOrThrow(Email.DATA2); // integer
        data3Index = cursor.getColumnIndexOrThrow(Email.DATA3);
    }


    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);

        projection.add(Email.DATA2);
        projection.add(Email.DATA3);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        // A null item returns false and leaves the builder untouched; any other item is cast, so a
        // non-email item would throw ClassCastException.
        if (contact==null) return false;
        EmailItem e = (EmailItem) contact;

        String address = e.getAddress();
        int emailType = e.getEmailType();
        // An empty label becomes null and DATA3 is then not set, so only a non-empty custom label
        // is written, while address and type are always written.
        String label = StringUtils.nullIfEmpty(e.getLabel());;

        builder.withValue(Email.DATA1, address);
        builder.withValue(Email.DATA2, emailType);
        if (label!=null) builder.withValue(Email.DATA3, label);

        return true;
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        CursorDataRow cursorDataRow = CursorDataRow.fromCursor(cur,getAccountInfo());

        String address = cur.getString(data1Index);
        int emailType = cur.getInt(data2Index);
        String label = cur.getString(data3Index);

        // Null address or label from the cursor become empty strings, so an EmailItem built here
        // never gets null for these two fields.
        address = StringUtil.nullToEmpty(address);
        label = StringUtil.nullToEmpty(label);

        EmailItem retValue = new EmailItem(address,emailType,label,cursorDataRow);
        return retValue;
    }
}
