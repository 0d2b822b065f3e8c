/*
 * Base implementation of ContactItem that carries a data type, a source and the ids, plus an
 * optional cursor row it was built from. The first constructor takes every value explicitly. The
 * second defaults the source to ANDROID and copies the ids from the row. EmailItem and EventItem
 * extend it and pass their own DataType.
 */
package com.britevex.contacts2.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.britevex.contacts2.ContactSource;

public class DataItem implements ContactItem {
    /**
     * Excluded from Jackson serialization together with row, so a serialized item carries only
     * source and the ids of this base class.
     */
    @JsonIgnore
    protected DataType type;
    protected ContactSource source;

    @JsonIgnore
    protected CursorDataRow row;

    protected long androidId = -1;
    protected long localId = -1;

    public DataItem(ContactSource source, DataType type, long localId, long androidId, CursorDataRow row) {
        this.type = type;
        this.source = source;

        this.localId = localId;
        this.androidId = androidId;

        this.row = row;
    }

    public DataItem(DataType type, CursorDataRow row) {
        this.type = type;
        this.source = ContactSource.ANDROID;

        // With a null row both ids fall back to -1, the same value the field initializers and
        // DatabaseHelper.isInvalidId use.
        this.localId = (row == null) ? -1 : row.getLocalId();
        this.androidId = (row == null) ? -1 : row.getAndroidId();

        this.row = row;
    }

    public CursorDataRow getRow() {
        return row;
    }

    @Override
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setSource(ContactSource source) {
        this.source = source;
    }

    @Override
    public long getAndroidId() {
        return androidId;
    }

    @Override
    public void setAndroidId(long androidId) {
        this.androidId = androidId;
    }

    @Override
    public long getLocalId() {
        return localId;
    }

    public ContactSource getSource() {
        return source;
    }

    @Override
    public DataType getType() {
        return type;
    }
}
