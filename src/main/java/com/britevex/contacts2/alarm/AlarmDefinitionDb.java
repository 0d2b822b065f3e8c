/*
 * Stores alarm definitions as rows of one SQLite table, AlarmDefinitionTable2, and rebuilds Alarm
 * objects from those rows. Every method taking a Context opens the database through openDatabase,
 * which also creates the table when it is missing, and closes it before returning. Methods taking
 * an SQLiteDatabase leave closing to the caller. toContentValues and readAlarm are the two halves
 * of the row mapping: booleans are stored as "true"/"false" text and the type as its enum name.
 * Contact columns are written only when the alarm has a ContactIntent and are read back only for
 * CONTACT alarms. Row ids come from the autoincrement _id, with -1 meaning not stored.
 */
package com.britevex.contacts2.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.data.StorageLocation;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.database.CursorColumns;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlarmDefinitionDb {

    /**
     * Returns the new row id and stores it on the alarm. On a null alarm, a database that cannot
     * be opened or a failed insert it returns -1, and the alarm's id stays unchanged because setId
     * comes after insertOrThrow.
     */
    public static long insertAlarm(Context context, Alarm alarm) {
        long result = -1;

        SQLiteDatabase db = openDatabase(context);
        if ((db != null) && (alarm != null)) {
            try {
                ContentValues values = toContentValues(alarm);

                try {
                    result = db.insertOrThrow("AlarmDefinitionTable2", null, values);
                    alarm.setId(result);
                } catch (SQLException e) {
                    Logger.logException(AlarmDefinitionDb.class,e);
                }
            } finally {
                // The finally closes the database whether or not building the values throws; the
                // else branch below closes it when only the alarm was null.
                db.close();
            }
        } else if (db != null) {
            db.close();
        }
        return result;
    }



    /**
     * Used for both insert and update, so both write the same columns. Without a contact the eight
     * contact columns are absent: an insert leaves them NULL, while an update keeps their old
     * values.
     */
    public static ContentValues toContentValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        // Booleans are stored as text, e.g. true becomes "true", and are read back through
        // CursorColumns.getBoolean.
        values.put("Active",  Boolean.toString(alarm.isActive()));
        values.put("AlarmTime",alarm.getTime());
        values.put("Hour",alarm.getHour());
        values.put("Minute",alarm.getMinute());
        values.put("PlaySound",Boolean.toString(alarm.isSound()));
        values.put("Type",alarm.getSource().toString());
        values.put("Vibrate",Boolean.toString(alarm.isVibrate()));
        values.put("Blink",Boolean.toString(alarm.isBlinking()));

        ContactIntent contact = alarm.getContact();
        if(contact!=null) {
            values.put("ContactLookupKeys", LookupKeyJson.toJson(contact.getLookupKeySet()));
            // The id is written as text; readAlarm parses it with getLongOrDefault and falls back
            // to -1.
            values.put("LocalContactId", Long.toString(contact.getLocalContactId()));
            values.put("DisplayName", contact.getDisplayName());
            values.put("NextEvent", contact.getNextEvent());
            values.put("NextEventType", contact.getNextEventType().toString());
            values.put("ProfilePicture", contact.getProfilePicture());
            values.put("AndroidContactPictureId", contact.getContactPictureId());
            values.put("PhotoSource", contact.getPhotoSource().toString());
        }
        return values;
    }

    /**
     * Opens or creates the database file with mode 0 and runs createAlarmTable on every open, so
     * callers never meet a missing table. Returns null when SQLite fails; otherwise the caller
     * owns the handle and must close it.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase result = null;

        try {
            result = context.openOrCreateDatabase("com.britevex.facebook",0,null);
            createAlarmTable(result);
        } catch (SQLiteException e) {
            Logger.logException(AlarmDefinitionDb.class.getName(),e);
            Logger.logError(AlarmDefinitionDb.class.getName(),"Problems opening or creating the database...");
        }
        return result;
    }

    /**
     * Maps the cursor's current row back to an Alarm, so the cursor must already sit on a row. _id
     * and AlarmTime go through getLong, which throws on NULL or non-numeric text, whereas the two
     * contact ids fall back to -1.
     */
    private static Alarm readAlarm(Cursor cursor) {
        Alarm alarm = null;
        if (cursor != null) {
            long id = CursorColumns.getLong(cursor,"_id");
            boolean active = CursorColumns.getBoolean(cursor,"Active");
            long alarmTime = CursorColumns.getLong(cursor,"AlarmTime");
            int hour = cursor.getInt(cursor.getColumnIndexOrThrow("Hour"));
            int minute = cursor.getInt(cursor.getColumnIndexOrThrow("Minute"));
            boolean sound = CursorColumns.getBoolean(cursor,"PlaySound");
            // valueOf throws IllegalArgumentException unless the stored text is exactly CONTACT or
            // ADDITIONAL.
            AlarmType type = AlarmType.valueOf(CursorColumns.getString(cursor,"Type"));
            boolean vibrate = CursorColumns.getBoolean(cursor,"Vibrate");
            boolean blinking = CursorColumns.getBoolean(cursor,"Blink");

            ContactIntent contactIntent = null;
            // Contact columns are ignored for ADDITIONAL alarms, so those always come back with a
            // null contact.
            if (type.equals(AlarmType.CONTACT)) {
                String json = CursorColumns.getString(cursor,"ContactLookupKeys");
                Set<String> lookupKeys = LookupKeyJson.fromJson(json);
                long localContactId = CursorColumns.getLongOrDefault(cursor,"LocalContactId",-1);
                String displayName = CursorColumns.getString(cursor,"DisplayName");
                String nextEvent = CursorColumns.getString(cursor,"NextEvent");
                String nextEventType = CursorColumns.getString(cursor,"NextEventType");
                String profilePicture = CursorColumns.getString(cursor,"ProfilePicture");

                long androidContactProfilePictureId = CursorColumns.getLongOrDefault(cursor,"AndroidContactPictureId",-1);

                String defaultPhotoSource = StorageLocation.ANDROID.toString();
                String photoSource = CursorColumns.getString(cursor,"PhotoSource");
                // Rows without a PhotoSource value fall back to ANDROID before valueOf, which
                // would otherwise throw on null.
                if (photoSource==null) photoSource = defaultPhotoSource;
                StorageLocation loc = StorageLocation.valueOf(photoSource);

                contactIntent = new ContactIntent(localContactId, lookupKeys,displayName,nextEvent,nextEventType,androidContactProfilePictureId,profilePicture,loc);
            }

            alarm = new Alarm(active,alarmTime,sound,type,vibrate,blinking,contactIntent);
            // Hour and minute are applied after construction, through setTimeOfDay together with
            // the stored time.
            alarm.setTimeOfDay(alarmTime,hour,minute);
            // The id is set last so the returned alarm can be passed on to updateAlarm or
            // deleteAlarm.
            alarm.setId(id);
        }
        return alarm;
    }

    /**
     * Looks up one row by _id on an already open database and does not close it. Returns null when
     * db is null or no row has that id; only the first row is read, which is the single match
     * because _id is the primary key.
     */
    public static Alarm getAlarm(SQLiteDatabase db, long rowId) {
        Alarm result = null;
        if (db != null) {
            String where = CursorColumns.whereIdEquals("_id");
            String[] args = {Long.toString(rowId)};

            Cursor cursor = db.query("AlarmDefinitionTable2", null, where, args, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) result = readAlarm(cursor);
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Matches rows on both LocalContactId and the JSON text of the contact's lookup keys. A row is
     * found only when LookupKeyJson.toJson yields exactly the text stored at insert. Returns an
     * empty list for a null contact or a database that cannot be opened.
     */
    public static List<Alarm> getAlarmsForContact(Context context, Contact contact) {
        List<Alarm> result = new ArrayList<Alarm>();

        SQLiteDatabase db = openDatabase(context);
        if ((db != null) && (contact != null)) {
            try {
                String where = CursorColumns.whereIdEquals("LocalContactId") + " AND " + CursorColumns.whereIdEquals("ContactLookupKeys");
                String[] args = {Long.toString(contact.getLocalId()), LookupKeyJson.toJson(contact.getLookupKeys())};

                Cursor cursor = db.query("AlarmDefinitionTable2", null, where, args, null, null, null);

                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            Alarm alarm = readAlarm(cursor);
                            if (alarm!=null) result.add(alarm);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } finally {
                db.close();
            }
        } else if (db != null) {
            db.close();
        }
        return result;
    }

    /**
     * Wraps queryAlarmsOfType with open and close; the list is empty if the database cannot be
     * opened.
     */
    public static List<Alarm> getAlarmsOfType(Context context, AlarmType type) {
        List<Alarm> result = new ArrayList<Alarm>();

        SQLiteDatabase db = openDatabase(context);
        if (db != null) {
            try {
                result = queryAlarmsOfType(db, type);
            }  finally {
                db.close();
            }
        }
        return result;
    }


    /**
     * Runs one getAlarm query per id on a shared open database. Results follow the order of ids,
     * unknown ids are skipped and repeated ids give repeated alarms.
     */
    public static List<Alarm> getAlarmsByIds(Context context, long[] ids) {
        List<Alarm> result = new ArrayList<Alarm>();

        SQLiteDatabase db = openDatabase(context);
        if (db != null) {
            try {
                for (long id : ids) { // TODO: We could to this faster with IN (id1,id2,..)
                    Alarm alarm = getAlarm(db,id);
                    if (alarm!=null) result.add(alarm);
                }
            }  finally {
                db.close();
            }
        }
        return result;
    }

    /**
     * Works on a database the caller owns; a null database or type gives an empty list. The type
     * is matched by its enum name, the same text toContentValues writes.
     */
    public static List<Alarm> queryAlarmsOfType(SQLiteDatabase db, AlarmType type) {
        List<Alarm> result;
        result = new ArrayList<Alarm>();
        if ( (db==null) || (type==null) ) return result;

        String where = CursorColumns.whereIdEquals("Type");
        String[] args = {type.toString()};

        Cursor cursor = db.query("AlarmDefinitionTable2", null, where, args, null, null, null);

        if (cursor != null) {
           try {
               while (cursor.moveToNext()) {
                   Alarm alarm = readAlarm(cursor);
                   if (alarm!=null) result.add(alarm);
               }
           } finally {
               cursor.close();
           }
        }
        return result;
    }

    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement, so an existing table keeps its rows and
     * columns. Each helper appends " Name TYPE, ", and the last one closes the list, giving "
     * PhotoSource TEXT);". A failure is only logged, and openDatabase still returns the handle.
     */
    private static void createAlarmTable(SQLiteDatabase db) {
        if (db == null) return;
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("AlarmDefinitionTable2");
        sql.append(" (_id integer primary key autoincrement, ");

        sql.append(CursorColumns.textColumnSql("Active",false));
        sql.append(CursorColumns.integerColumnSql("AlarmTime",false));
        sql.append(CursorColumns.integerColumnSql("Hour",false));
        sql.append(CursorColumns.integerColumnSql("Minute",false));
        sql.append(CursorColumns.textColumnSql("PlaySound",false));
        sql.append(CursorColumns.textColumnSql("Type",false));
        sql.append(CursorColumns.textColumnSql("Vibrate",false));
        sql.append(CursorColumns.textColumnSql("Blink",false));
        sql.append(CursorColumns.textColumnSql("ContactLookupKeys",false));
        sql.append(CursorColumns.integerColumnSql("LocalContactId",false));
        sql.append(CursorColumns.textColumnSql("DisplayName",false));
        sql.append(CursorColumns.textColumnSql("NextEvent",false));
        sql.append(CursorColumns.textColumnSql("NextEventType",false));
        sql.append(CursorColumns.textColumnSql("ProfilePicture",false));
        sql.append(CursorColumns.textColumnSql("AndroidContactPictureId",false));
        sql.append(CursorColumns.textColumnSql("PhotoSource",true));

        try {
            db.execSQL(sql.toString());
        } catch (SQLiteException e) {
            Logger.logException(LocalDatabase.class.getName(),e);
        } finally {
            // we don't close the database here, this is done by the caller...
        }
    }

    /**
     * An alarm with id -1 was never stored and is rejected without touching the database; the
     * caller keeps ownership of db. Returns true only when a row was removed.
     */
    public static boolean deleteAlarm(SQLiteDatabase db, Alarm alarm) {
        boolean result = false;
        if ( (db!=null) && (alarm!=null) ) {
            long id = alarm.getId();
            if (id != -1) {
                int deletedRows = db.delete("AlarmDefinitionTable2", "_id=?", new String[]{Long.toString(id)});
                result = deletedRows > 0;
            }
        }
        return result;
    }

    public static boolean updateAlarm(Context context, Alarm alarm) {
        boolean result = false;

        SQLiteDatabase db = openDatabase(context);
        // If the database opens but the alarm is null or has no id, the method closes it and
        // returns false.
        if ( (db != null) && (alarm != null) && (alarm.getId() != -1) ) {
            String where = CursorColumns.whereIdEquals("_id");
            ContentValues values = toContentValues(alarm);

            int affectedRows;
            try {
                affectedRows = db.update("AlarmDefinitionTable2", values, where, new String[]{Long.toString(alarm.getId())});
            } finally {
                db.close();
            }
            // Reached only if update returned, because an exception propagates once the finally
            // has closed the database.
            result = affectedRows > 0;
        } else if (db != null) {
            db.close();
        }
        return result;
    }
}
