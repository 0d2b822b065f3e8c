/*
 * Handles exclusion entries, which carry no field data. Writing produces no values, no column
 * indices are read, and each row yields a new empty ExclusionData whatever it contains. Only the
 * two id columns are added to a query's projection.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.ExclusionData;

import java.util.Set;

public class ExclusionHandler extends DataHandlerBase {
    public ExclusionHandler() {
        super(DataType.EXCLUSION);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        return null;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {

    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        ExclusionData returnValue = new ExclusionData();

        return returnValue;
    }
}
