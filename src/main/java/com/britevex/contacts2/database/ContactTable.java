/*
 * Writes, updates, counts and deletes rows of the contact table, named "contacts" by default, in a
 * database the caller opens and closes. Each default-named method delegates to a variant that
 * takes a table name. Deleting a contact first removes its rows from the data table through
 * DataTable, then deletes the contact row itself. Insert and update failures are logged and
 * reported as -1 or false instead of being thrown.
 */
package com.britevex.contacts2.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DatabaseHelper;
import com.britevex.contacts2.data.model.ContactName;
import com.britevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContactTable {
    public static long insertContact(SQLiteDatabase db, Contact contact) {
        return insertContactInto(db, contact, "contacts");
    }

    /**
     * Returns the new row id and stores it on the contact as its local id. Returns -1 and leaves
     * the contact unchanged when db or contact is null or the insert throws.
     */
    public static long insertContactInto(SQLiteDatabase db, Contact contact, String tableName) {
        long result = -1;

        if ((db != null) && (contact != null)) {
            ContentValues values = new ContentValues();
            values.put("displayname", contact.getId());
            values.put("familyname", contact.getFamilyName());
            values.put("givenname", contact.getGivenName());
            values.put("middlename", contact.getMiddleName());

            try {
                result = db.insertOrThrow(tableName, null, values);
                contact.setLocalId(result);
            } catch (SQLException e) {
                Logger.logException(ContactTable.class,e);
            }
        }
        return result;
    }

    public static boolean deleteContact(SQLiteDatabase db, long contactId) {
        return deleteContactFrom(db, contactId, "contacts");
    }

    /**
     * Removes the contact's data rows before the contact row. Returns true only when the contact
     * row was deleted, and false for a null db; the id is concatenated into the where clause.
     */
    public static boolean deleteContactFrom(SQLiteDatabase db, long contactId, String tableName) {
        DataTable.deleteDataOfContact(db, contactId);

        if (db == null) return false;

        int deletedRows = db.delete(tableName, "_id=" + contactId, null);
        return deletedRows > 0;
    }

    /**
     * Rewrites the four name columns of the row whose _id equals the name's row id. Returns false
     * on null inputs, on a caught SQLException or when no row matches.
     */
    public static boolean updateContactRow(SQLiteDatabase db, ContactName contact, String tableName) {
        boolean result = false;
        if (db == null) return false;
        if (contact == null) return false;

        ContentValues values = new ContentValues();
        values.put("displayname", contact.getNickname());
        values.put("familyname", contact.getFamilyName());
        values.put("givenname", contact.getGivenName());
        values.put("middlename", contact.getMiddleName());
        String where = "_id="+contact.getRowId();
        try {
            int affectedRows = db.update(tableName, values, where, null);
            if (affectedRows>0) result = true;
        } catch (SQLException e) {
            Logger.logException(ContactTable.class,e);
        }
        return result;
    }

    public void createContactTable(SQLiteDatabase db) {
        createContactTableNamed(db, "contacts");
    }

    /**
     * Creates the table if it is absent, with _id, text name columns and a trailing integer
     * imported_id that ends the statement as " imported_id INTEGER);". Errors are only logged.
     * Unlike the rest of the class, these two methods are instance methods.
     */
    public void createContactTableNamed(SQLiteDatabase db, String tableName) {
        if (db == null) return;
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName;
        sql += " (_id integer primary key autoincrement, ";
        sql += CursorColumns.textColumnSql("displayname",false);
        sql += CursorColumns.textColumnSql("familyname",false);
        sql += CursorColumns.textColumnSql("givenname",false);
        sql += CursorColumns.textColumnSql("middlename",false);
        sql += CursorColumns.textColumnSql("nickname",false);
        sql += CursorColumns.integerColumnSql("imported_id",true);

        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            Logger.logException(LocalDatabase.class.getName(), e);
        } finally {
            // we don't close the database here, this is done by the caller...
        }
    }

    public static void dropContactTable(SQLiteDatabase db) {
        DatabaseHelper.dropTable(db, "contacts");
    }

    /**
     * Counts by loading every row of the table into a cursor and reading its size; returns 0 when
     * db is null.
     */
    public static int countRows(SQLiteDatabase db, String tableName) {
        int result = 0;
        if (db != null) {
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                try {
                    result = cursor.getCount();
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns false without touching the database when DatabaseHelper.isInvalidId rejects the
     * contact's local id.
     */
    public static boolean updateContact(SQLiteDatabase db, Contact contact) {
        if (DatabaseHelper.isInvalidId(contact.getLocalId())) return false;
        return updateContactIn(db,contact, "contacts");
    }

    public static boolean updateContactIn(SQLiteDatabase db, Contact contact, String tableName) {
        boolean result = false;
        if (db == null) return false;
        if (contact == null) return false;

        // The row id taken from the local id selects which row updateContactRow rewrites.
        ContactName name = new ContactName();
        name.setRowId(contact.getLocalId());
        name.setDisplayName(contact.getId());
        // updateContactRow reads them back through the family and given name getters.
        name.setFirstName(contact.getGivenName());
        name.setLastName(contact.getFamilyName());
        name.setMiddleName(contact.getMiddleName());

        result = ContactTable.updateContactRow(db,name,tableName);

        return result;
    }

    public static int countContacts(SQLiteDatabase db) {
        return countRows(db, "contacts");
    }

    /**
     * Returns every contact _id in ascending order. The list is presized from the cursor count and
     * stays empty if the query returns no cursor.
     */
    public static List<Long> getContactIds(SQLiteDatabase db) {
        List<Long> contactIds = new ArrayList<Long>();

        String[] columns = new String[]{"_id"};
        Cursor cursor = db.query("contacts", columns, null, null, null, null, "_id");
        if (cursor != null) {
            try {
                contactIds = new ArrayList<Long>(cursor.getCount());
                // Collect contact ids
                while (cursor.moveToNext()) {
                    // Column 0 is _id, the only column requested.
                    contactIds.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return contactIds;
    }
}
