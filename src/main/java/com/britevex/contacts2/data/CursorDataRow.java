/*
 * Wraps one row of a contact data cursor as a ContactItem. fromCursor is the only place the fields
 * are filled: it reads each value from the column positions supplied by ColumnIndexes, so those
 * indexes must match the cursor's projection. The getters then expose the copied values, and
 * DataItem constructors can take a row to inherit its local and Android ids.
 */
package com.britevex.contacts2.data;

import android.database.Cursor;

import com.britevex.contacts2.mapping.ColumnIndexes;
import com.britevex.cursor.StringUtil;

public class CursorDataRow implements ContactItem {
    /**
     * All three ids stay at -1 until fromCursor or a setter assigns them; -1 is the value
     * DatabaseHelper.isInvalidId treats as invalid.
     */
    protected long localId = -1;
    protected long androidId = -1;
    protected long rawId = -1;

    protected String displayName;

    protected int typeCode;
    protected int statusCode;
    protected int kindCode;
    protected String extraValue;

    public static CursorDataRow fromCursor(Cursor cursor, ColumnIndexes indexes) {
        CursorDataRow dataRow = new CursorDataRow();
        // The display name is passed through StringUtil.nullToEmpty, while extraValue is stored
        // exactly as the cursor returns it.
        dataRow.displayName = StringUtil.nullToEmpty(cursor.getString(indexes.getDisplayNameColumn()));

        dataRow.localId = cursor.getLong(indexes.getLocalIdColumn());
        dataRow.androidId = cursor.getLong(indexes.getAndroidIdColumn());
        dataRow.rawId = cursor.getLong(indexes.getRawIdColumn());
        dataRow.typeCode = cursor.getInt(indexes.getTypeCodeColumn());
        dataRow.statusCode = cursor.getInt(indexes.getStatusCodeColumn());
        dataRow.kindCode = cursor.getInt(indexes.getKindCodeColumn());
        dataRow.extraValue = cursor.getString(indexes.getExtraValueColumn());

        return dataRow;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setLocalId(long localId) {
        this.localId = localId;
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

    public long getRawId() { return rawId; }

    /**
     * The account type of the row's raw contact.
     */
    public String getAccountType() {
        return extraValue;
    }

    @Override
    public DataType getType() {
        return null;
    }
}
