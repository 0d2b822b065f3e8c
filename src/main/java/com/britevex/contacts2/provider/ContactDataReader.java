/*
 * Maps rows of a contact data cursor to ContactItem objects and back to ContentValues, for either
 * the Android contacts provider or the app's local store. The constructor picks by ContactSource
 * which handlers to register, keyed by DataType, and collects their projection columns plus the
 * mime type column into getColumns(). load must then run once with a cursor to resolve column
 * indices. After that, readContact reads each row's mime type, turns it into a DataType through
 * the matching MimeTypeMapper table, and hands the row to that kind's handler.
 */
package com.britevex.contacts2.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.Data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataKindHolder;
import com.britevex.contacts2.data.DataRowBuilder;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.mapping.EmailMapper;
import com.britevex.contacts2.mapping.EventMapper;
import com.britevex.contacts2.mapping.ExclusionMapper;
import com.britevex.contacts2.mapping.NicknameMapper;
import com.britevex.contacts2.mapping.NoteMapper;
import com.britevex.contacts2.mapping.PhoneMapper;
import com.britevex.contacts2.mapping.PhotoMapping;
import com.britevex.contacts2.mapping.StructuredNameMapping;
import com.britevex.contacts2.mapping.StructuredPostalMapping;
import com.britevex.contacts2.datahandlers.EmailHandler;
import com.britevex.contacts2.datahandlers.EventHandler;
import com.britevex.contacts2.datahandlers.ExclusionHandler;
import com.britevex.contacts2.datahandlers.FriendHandler;
import com.britevex.contacts2.datahandlers.LinkToAndroidContactHandler;
import com.britevex.contacts2.datahandlers.NicknameHandler;
import com.britevex.contacts2.datahandlers.NoteHandler;
import com.britevex.contacts2.datahandlers.PhoneHandler;
import com.britevex.contacts2.datahandlers.PhotoDataHandler;
import com.britevex.contacts2.datahandlers.StructuredNameHandler;
import com.britevex.contacts2.datahandlers.StructuredPostalHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContactDataReader {
    /**
     * Only one of the two maps gets filled, depending on the source; handlerFor reads
     * androidHandlers for ANDROID and localHandlers for every other source.
     */
    protected Map<DataType, DataKindHolder> androidHandlers = new HashMap<DataType, DataKindHolder>();
    protected Map<DataType, DataKindHolder> localHandlers = new HashMap<DataType, DataKindHolder>();

    protected ContactSource source;

    /**
     * Stays -1 until load runs with a non-null cursor.
     */
    protected int mimeTypeColumn = -1;

    /**
     * Any source other than ANDROID or LOCAL yields UNDEFINED.
     */
    private DataType mimeToDataType(String mimeType) {
        if (source.equals(ContactSource.ANDROID))
            return MimeTypeMapper.mimeToDataType(mimeType);

        if (source.equals(ContactSource.LOCAL))
            return MimeTypeMapper.legacyMimeToDataType(mimeType);

        return DataType.UNDEFINED;
    }

    /**
     * Sources other than ANDROID and LOCAL register nothing, leaving both maps and the column set
     * empty.
     */
    public ContactDataReader(ContactSource source) {
        switch (source) {
            case ANDROID:
                registerAndroidHandlers();
                break;
            case LOCAL:
                registerLocalHandlers();
                break;
        }
        this.source = source;
    }

    /**
     * Each mapper is stored under its getKind(), so a later one with the same kind replaces an
     * earlier one; columns are gathered only after all are registered, so a replaced handler adds
     * none.
     */
    private void registerAndroidHandlers() {
        registerAndroidHandler(new EmailMapper());
        registerAndroidHandler(new EventMapper());
        registerAndroidHandler(new ExclusionMapper());
        registerAndroidHandler(new NicknameMapper());
        registerAndroidHandler(new NoteMapper());
        registerAndroidHandler(new PhoneMapper());
        registerAndroidHandler(new PhotoMapping());
        registerAndroidHandler(new StructuredNameMapping());
        registerAndroidHandler(new StructuredPostalMapping());

        for (DataKindHolder handler : androidHandlers.values()) {
            handler.addProjectionColumns(projectionColumns);
        }

        // Added last so load and readContact can always locate the mime type, whatever the
        // handlers requested.
        projectionColumns.add(Data.MIMETYPE);
    }

    /**
     * The local store registers eleven handlers, including the FRIEND and LINK_TO_ANDROID_CONTACT
     * kinds that have no Android counterpart, and then adds the mime type and four name columns by
     * their literal names.
     */
    private void registerLocalHandlers() {
        registerLocalHandler(new EmailHandler());
        registerLocalHandler(new EventHandler());
        registerLocalHandler(new FriendHandler());
        registerLocalHandler(new LinkToAndroidContactHandler());
        registerLocalHandler(new NicknameHandler());
        registerLocalHandler(new NoteHandler());
        registerLocalHandler(new ExclusionHandler());
        registerLocalHandler(new PhoneHandler());
        registerLocalHandler(new PhotoDataHandler());
        registerLocalHandler(new StructuredNameHandler());
        registerLocalHandler(new StructuredPostalHandler());

        for (DataKindHolder handler : localHandlers.values()) {
            handler.addProjectionColumns(projectionColumns);
        }

        projectionColumns.add("mimetype");
        projectionColumns.add("familyname");
        projectionColumns.add("givenname");
        projectionColumns.add("middlename");
        projectionColumns.add("displayname");
    }

    /**
     * A handler whose columns are missing throws IllegalArgumentException, the exception
     * getColumnIndexOrThrow raises, and is skipped so the rest still resolve their indices; the
     * cursor may be null here.
     */
    private void readLocalRows(Cursor c) {
        for (DataKindHolder handler : localHandlers.values()) {
            try {
                handler.readColumnIndices(c);
            } catch (IllegalArgumentException e) {
                // Continue with other handlers
            }
        }
    }

    private void readAndroidRows(Cursor c) {
        for (DataKindHolder handler : androidHandlers.values()) {
            try {
                handler.readColumnIndices(c);
            } catch (IllegalArgumentException e) {
                // Continue with other handlers
            }
        }
    }

    /**
     * Returns null when no handler is registered for the item's type.
     */
    public ContentValues toContentValues(ContactItem contactItem) {
        DataRowBuilder handler = handlerFor(contactItem.getType());
        if (handler == null)
            return null;

        return handler.toContentValues(contactItem);
    }

    protected DataRowBuilder handlerFor(DataType type) {
        if (source.equals(ContactSource.ANDROID)) {
            return androidHandlers.get(type);
        } else {
            return localHandlers.get(type);
        }
    }

    /**
     * Filled once in the constructor; being a HashSet, a column requested by several handlers
     * appears once.
     */
    private Set<String> projectionColumns = new HashSet<String>();

    public Set<String> getColumns() {
        // Returns the set itself rather than a copy, so changes made by the caller show up in
        // later calls.
        return projectionColumns;
    }

    /**
     * Once set, load ignores every later cursor, even one whose columns are in a different order.
     */
    private boolean loaded = false;

    /**
     * A null cursor leaves mimeTypeColumn at -1 yet still passes null to the handlers and marks
     * the reader loaded.
     */
    public void load(Cursor c) {
        if (loaded)
            return;

        switch (source) {
            case ANDROID:
                if (c != null)
                    mimeTypeColumn = c.getColumnIndexOrThrow(Data.MIMETYPE);
                readAndroidRows(c);
                break;
            case LOCAL:
                if (c != null)
                    mimeTypeColumn = c.getColumnIndexOrThrow("mimetype");
                readLocalRows(c);
                break;
        }

        loaded = true;
    }

    /**
     * Replaces any handler already registered for the same kind.
     */
    protected void registerAndroidHandler(DataKindHolder handler) {
        androidHandlers.put(handler.getKind(), handler);
    }

    /**
     * Reads the row at the cursor's current position without moving it. On ANDROID, a row whose
     * mime type is vnd.android.cursor.item/email_v2 maps to EMAIL and is built by whichever
     * handler reported EMAIL as its kind; an unknown mime type or a kind with no handler gives
     * null.
     */
    public ContactItem readContact(Cursor c) {
        if (c == null)
            return null;

        String mimetype = c.getString(mimeTypeColumn);
        DataRowBuilder handler = handlerFor(mimeToDataType(mimetype));

        if (handler == null)
            return null;

        return handler.fromCursor(c);
    }

    /**
     * Returns null for sources other than ANDROID and LOCAL.
     */
    public String mimeTypeOf(DataType dataType) {
        if (source.equals(ContactSource.ANDROID))
            return MimeTypeMapper.dataTypeToMime(dataType);

        if (source.equals(ContactSource.LOCAL))
            return MimeTypeMapper.legacyDataTypeToMime(dataType);

        return null;
    }

    /**
     * Replaces any handler already registered for the same kind.
     */
    protected void registerLocalHandler(DataKindHolder handler) {
        localHandlers.put(handler.getKind(), handler);
    }
}
