/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which belongs to the
 * host and which Robolectric does not have. A small SQLite database answers the query, insert,
 * update, delete and applyBatch shapes the app uses: contacts (also by id, by lookup key and the
 * contact photo), raw_contacts, data and aggregation_exceptions. Selection, arguments and sort
 * order go into the SQL as given, so a "LIMIT n OFFSET m" appended to the sort order pages the
 * rows. Every raw contact forms its own contact; the contact's display name, phone flag and
 * photo follow its data rows. It is registered with Robolectric.setupContentProvider.
 */
package com.britevex.stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactsStandInProvider extends ContentProvider {
    private static final String NAME = "vnd.android.cursor.item/name";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";

    private static final int CONTACTS = 1, CONTACT = 2, CONTACT_PHOTO = 3, LOOKUP = 4, LOOKUP_ID = 5,
            RAW_CONTACTS = 6, RAW_CONTACT = 7, DATA = 8, DATA_ROW = 9, AGGREGATION_EXCEPTIONS = 10;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT);
        MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(a, "contacts/lookup/*", LOOKUP);
        MATCHER.addURI(a, "contacts/lookup/*/#", LOOKUP_ID);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ROW);
        MATCHER.addURI(a, "aggregation_exceptions", AGGREGATION_EXCEPTIONS);
    }

    private static final String DATA_COLUMNS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, "
            + "data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, "
            + "data13 TEXT, data14 TEXT, data15 BLOB";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // In memory: each registered provider starts empty.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, "
                        + "display_name TEXT, display_name_source INTEGER DEFAULT 0, photo_id INTEGER, "
                        + "photo_uri TEXT, photo_thumb_uri TEXT, in_visible_group INTEGER DEFAULT 1, "
                        + "has_phone_number INTEGER DEFAULT 0, starred INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "contact_id INTEGER, account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, "
                        + "mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, "
                        + DATA_COLUMNS + ")");
                db.execSQL("CREATE TABLE aggregation_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "type INTEGER, raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)");
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, "
                        + "r.account_type AS account_type, r.account_name AS account_name, c.lookup AS lookup, "
                        + "c.display_name AS display_name, c.display_name_source AS display_name_source, "
                        + "c.photo_id AS photo_id, c.photo_uri AS photo_uri, c.photo_thumb_uri AS photo_thumb_uri, "
                        + "c.in_visible_group AS in_visible_group, c.has_phone_number AS has_phone_number, "
                        + "c.starred AS starred FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id "
                        + "JOIN contacts c ON r.contact_id = c._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return select(db, "contacts", projection, selection, selectionArgs, sortOrder);
            case CONTACT:
                return select(db, "contacts", projection, and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()), sortOrder);
            case LOOKUP:
            case LOOKUP_ID:
                return select(db, "contacts", projection, and(selection, "lookup=?"),
                        append(selectionArgs, uri.getPathSegments().get(2)), sortOrder);
            case CONTACT_PHOTO:
                return select(db, "data", projection, and(selection,
                        "_id=(SELECT photo_id FROM contacts WHERE _id=?)"),
                        append(selectionArgs, uri.getPathSegments().get(1)), sortOrder);
            case RAW_CONTACTS:
                return select(db, "raw_contacts", projection, selection, selectionArgs, sortOrder);
            case RAW_CONTACT:
                return select(db, "raw_contacts", projection, and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()), sortOrder);
            case DATA:
                return select(db, "view_data", projection, selection, selectionArgs, sortOrder);
            case DATA_ROW:
                return select(db, "view_data", projection, and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()), sortOrder);
            case AGGREGATION_EXCEPTIONS:
                return select(db, "aggregation_exceptions", projection, selection, selectionArgs, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Cursor select(SQLiteDatabase db, String table, String[] projection, String selection, String[] args, String sortOrder) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : android.text.TextUtils.join(", ", projection));
        sql.append(" FROM ").append(table);
        if (selection != null && !selection.isEmpty()) sql.append(" WHERE ").append(selection);
        if (sortOrder != null && !sortOrder.isEmpty()) sql.append(" ORDER BY ").append(sortOrder);
        return db.rawQuery(sql.toString(), args);
    }

    private static String and(String selection, String condition) {
        return (selection == null || selection.isEmpty()) ? condition : "(" + selection + ") AND " + condition;
    }

    private static String[] append(String[] args, String value) {
        String[] result = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        result[result.length - 1] = value;
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                ContentValues contact = new ContentValues();
                contact.putNull("display_name");
                long contactId = db.insertOrThrow("contacts", null, contact);
                contact.put("lookup", "standin" + contactId);
                db.update("contacts", contact, "_id=?", new String[]{String.valueOf(contactId)});
                row.put("contact_id", contactId);
                id = db.insertOrThrow("raw_contacts", null, row);
                break;
            case DATA:
                // Data rows belong to a raw contact; the contact columns of the view are not stored.
                row.remove(ContactsContract.Data.CONTACT_ID);
                id = db.insertOrThrow("data", null, row);
                break;
            default:
                throw new IllegalArgumentException("Insert not supported on " + uri);
        }
        refreshContacts(db);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case DATA:
                count = db.update("data", values, selection, selectionArgs);
                break;
            case DATA_ROW:
                count = db.update("data", values, and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()));
                break;
            case RAW_CONTACTS:
                count = db.update("raw_contacts", values, selection, selectionArgs);
                break;
            case CONTACTS:
                count = db.update("contacts", values, selection, selectionArgs);
                break;
            default:
                // Writes to aggregation_exceptions throw here, while Android's provider takes them
                // through update to join or split raw contacts.
                throw new IllegalArgumentException("Update not supported on " + uri);
        }
        refreshContacts(db);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case DATA:
                count = db.delete("data", selection, selectionArgs);
                break;
            case DATA_ROW:
                count = db.delete("data", and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()));
                break;
            // Raw contacts are removed outright here, and their data rows and contacts follow in
            // refreshContacts; Android's contacts provider, for a caller that is not a sync
            // adapter, only sets deleted to 1 and keeps the row.
            case RAW_CONTACTS:
                count = db.delete("raw_contacts", selection, selectionArgs);
                break;
            case RAW_CONTACT:
                count = db.delete("raw_contacts", and(selection, "_id=?"), append(selectionArgs, uri.getLastPathSegment()));
                break;
            case CONTACT:
                count = db.delete("raw_contacts", "contact_id=?", new String[]{uri.getLastPathSegment()});
                break;
            case LOOKUP:
            case LOOKUP_ID:
                count = db.delete("raw_contacts", "contact_id IN (SELECT _id FROM contacts WHERE lookup=?)",
                        new String[]{uri.getPathSegments().get(2)});
                break;
            default:
                throw new IllegalArgumentException("Delete not supported on " + uri);
        }
        refreshContacts(db);
        notifyChange(uri);
        return count;
    }

    /**
     * Runs the batch in one transaction; back references are resolved by the operations.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps the contact rows in step with their data: data rows of deleted raw contacts go, a
     * contact without raw contacts goes, and name, phone flag and photo follow the data rows.
     */
    private void refreshContacts(SQLiteDatabase db) {
        db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
        String ofContact = " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " WHERE r.contact_id = contacts._id AND d.mimetype = ?";
        // Only structured-name rows set the display name here, with source 40 for that kind;
        // Android's provider falls back to other data such as nickname, organization, phone or
        // email, so a contact without a name row keeps a null name in this stub.
        db.execSQL("UPDATE contacts SET display_name = (SELECT CASE WHEN d.data1 IS NOT NULL AND d.data1 <> '' "
                + "THEN d.data1 ELSE TRIM(IFNULL(d.data2, '') || ' ' || IFNULL(d.data3, '')) END" + ofContact
                + " ORDER BY d.is_super_primary DESC, d._id LIMIT 1), display_name_source = "
                + "(SELECT 40" + ofContact + " LIMIT 1)", new Object[]{NAME, NAME});
        db.execSQL("UPDATE contacts SET has_phone_number = EXISTS (SELECT 1" + ofContact + ")", new Object[]{PHONE});
        db.execSQL("UPDATE contacts SET photo_id = (SELECT d._id" + ofContact + " AND d.data15 IS NOT NULL LIMIT 1)",
                new Object[]{PHOTO});
        db.execSQL("UPDATE contacts SET photo_uri = CASE WHEN photo_id IS NULL THEN NULL "
                + "ELSE ? || _id || '/photo' END", new Object[]{ContactsContract.Contacts.CONTENT_URI + "/"});
        db.execSQL("UPDATE contacts SET photo_thumb_uri = photo_uri");
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    @Override
    public void shutdown() {
        helper.close();
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; Android's contacts provider answers with MIME types for its contact,
        // raw contact and data URIs.
        return null;
    }
}
