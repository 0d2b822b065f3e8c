/*
 * Base for mappers that turn one contact data item into a ContentProviderOperation on the Data
 * table. Each build method prepares an insert or update builder and lets the subclass fill columns
 * through applyToBuilder. It returns null when the subclass declines the item. Subclasses share
 * the account columns: addColumns adds them to a projection, and readColumns caches their indexes
 * before any row is read.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataKindHolder;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.provider.MimeTypeMapper;

import java.util.Set;

public abstract class AbstractDataMapping extends DataKindHolder {
    /**
     * Account column indexes shared by subclasses. readColumns fills them, and row readers get
     * them through getAccountInfo, so readColumns must run on a cursor before its rows are read.
     */
    ColumnIndexes accountInfo = new ColumnIndexes();

    public AbstractDataMapping(DataType dataType) {
        super(dataType, ContactSource.ANDROID);
    }

    @Override
    public ContentProviderOperation buildOperation(ContactItem item, int rawContactBackReference) {
        Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValueBackReference(
                Data.RAW_CONTACT_ID,
                rawContactBackReference);
        builder.withValue(
                Data.MIMETYPE,
                MimeTypeMapper.dataTypeToMime(item.getType()));

        boolean canAdd = applyToBuilder(item, builder);
        if (!canAdd) {
            return null;
        }

        return builder.build();
    }

    /**
     * For a raw contact that already exists, so the id is written directly instead of as a back
     * reference.
     */
    public ContentProviderOperation buildInsertByRawContactId(ContactItem item, long rawContactId) {
        Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
        builder.withValue(
                Data.RAW_CONTACT_ID,
                rawContactId);
        builder.withValue(
                Data.MIMETYPE,
                MimeTypeMapper.dataTypeToMime(item.getType()));

        boolean canAdd = applyToBuilder(item, builder);
        if (!canAdd) {
            return null;
        }

        return builder.build();
    }

    /**
     * Returning false makes every build method return null, so callers must skip null operations.
     */
    public abstract boolean applyToBuilder(ContactItem item, Builder builder);

    public ContentProviderOperation buildUpdate(ContactItem contactItem) {
        Builder builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI);
        // Targets the single row whose _id is the item's local id. The mime type is not set,
        // because an update keeps the row's kind.
        builder.withSelection("_id=?", new String[]{String.valueOf(contactItem.getLocalId())});

        boolean canAdd = applyToBuilder(contactItem, builder);
        if (!canAdd) {
            return null;
        }

        return builder.build();
    }

    ColumnIndexes getAccountInfo() {
        return accountInfo;
    }

    void addColumns(Set<String> projection) {
        accountInfo.addColumns(projection);
    }

    void readColumns(Cursor cursor) {
        accountInfo.readColumns(cursor);
    }
}
