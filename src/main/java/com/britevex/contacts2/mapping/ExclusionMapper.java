/*
 * Maps exclusion rows, which have no data columns of their own: only the base class's common
 * columns go into the projection, fromCursor ignores the row and returns a new ExclusionData, and
 * both write paths produce nothing.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.ExclusionData;

import java.util.Set;

/**
 * Handles exclusions; they carry no data of their own and are never written
 *
 */
public class ExclusionMapper extends AbstractDataMapping
{
    public ExclusionMapper()
    {
        super(DataType.EXCLUSION);
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        return null;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // no data columns to read
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        // Always false, so a caller checking the result adds no operation for an exclusion.
        return false;
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        ExclusionData exclusionData = new ExclusionData();
        return exclusionData;
    }
}
