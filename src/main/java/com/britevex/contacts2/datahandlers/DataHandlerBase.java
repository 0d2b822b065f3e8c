/*
 * Base for handlers of data kinds kept in the local contact source; the constructor fixes
 * ContactSource.LOCAL for the given data type.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentProviderOperation;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataKindHolder;
import com.britevex.contacts2.data.DataType;

public abstract class DataHandlerBase extends DataKindHolder {
    public DataHandlerBase(DataType dataType) {
        super(dataType, ContactSource.LOCAL);
    }

    /**
     * Returns null, so no provider operation is built for any item.
     */
    @Override
    public ContentProviderOperation buildOperation(ContactItem dataItem, int rawContactInsertIndex) {
        return null;
    }

}
