/*
 * Holds one reminder notification as a row in a content provider table, placing its fields in the
 * generic StructuredPostal data columns under its own MIME type. The cursor constructor reads that
 * column layout and toContentValues writes the same layout, so both must change together. The
 * contact constructor builds a new reminder whose window runs from the start to the end of the
 * given day, and isOutsideRange tests against that window. cancelNotification removes the shown
 * system notification by notificationId.
 */
package com.britevex.contacts2.data.model;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.cursor.CursorUtil;
import com.britevex.date.FlexibleDate;

import java.util.Calendar;

import org.joda.time.LocalDate;

public class NotificationData {
    public enum ReminderType {EVENT_REMINDER, PERSONALIZED_REMINDER}

    long dataId;
    long contactId = -1;
    String lookupKeysJson= "";
    CalendarType calendarType;
    String message;
    String subtitle;
    LocalDate date;
    String label;
    ReminderType type;
    /**
     * A zero window means nothing has been set yet; both constructors overwrite these values.
     */
    long startMillis = 0;
    long endMillis = 0;
    protected boolean dismissed = false;
    protected int notificationId = -1;
    String displayName;
    Contact contact;
    /**
     * -99999 marks a missing offset; the cursor constructor uses the same value as its default.
     */
    int reminderOffset = -99999;

    public NotificationData(Cursor cursor) {
        if (cursor==null) {
            throw new RuntimeException("Cursor shall not be null");
        }
        dataId = CursorUtil.getLong(cursor, "data_id");
        contactId = CursorUtil.getLong(cursor, "contact_id_foreign_key");
        // data3 holds the lookup keys JSON that toContentValues writes.
        lookupKeysJson = CursorUtil.getString(cursor, "data3");
        startMillis=CursorUtil.getLong(cursor,ContactsContract.CommonDataKinds.StructuredPostal.DATA1);
        endMillis =CursorUtil.getLong(cursor,ContactsContract.CommonDataKinds.StructuredPostal.DATA2);
        // The write side stores dismissed as the text "true" or "false".
        dismissed=CursorUtil.getBoolean(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA4);
        notificationId=CursorUtil.getInt(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA5);
        displayName=CursorUtil.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA6);
        message=CursorUtil.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA7);
        subtitle=CursorUtil.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA8);
        label=CursorUtil.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA10);
        // Text that is not a constant name makes valueOf throw IllegalArgumentException, and a
        // non-numeric offset makes parseInt throw NumberFormatException. The defaults apply only
        // where getStringOrDefault falls back to them.
        type = ReminderType.valueOf(CursorUtil.getStringOrDefault(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA11, ReminderType.EVENT_REMINDER.toString()));
        calendarType = CalendarType.valueOf(CursorUtil.getStringOrDefault(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA12, CalendarType.GREGORIAN.toString()));
        reminderOffset = Integer.parseInt(CursorUtil.getStringOrDefault(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA13, Integer.toString(-99999)));

        // DATA9 holds the date in FlexibleDate's local database format; a null or unparseable
        // value leaves date null.
        String lastNotifiedDate = CursorUtil.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.DATA9);
        if (lastNotifiedDate!=null) {
            FlexibleDate value = FlexibleDate.parseLocalDatabaseFormat(lastNotifiedDate);
            if (value!=null) {
                this.date = value.toLocalDate();
            }
        }
    }

    /**
     * contact must be non-null. dataId stays 0, notificationId stays -1 and dismissed stays false
     * until they are set, and the display name comes from contact.getId().
     */
    public NotificationData(Contact contact, LocalDate date, CalendarType calendarType, String message, String subtitle, String label, ReminderType type, int reminderTime) {
        this.lookupKeysJson = LookupKeyJson.toJson(contact.getLookupKeys());
        // The window spans the whole day, from 00:00:00.000 to 23:59:59.999 in the zone of the
        // Calendar that FlexibleDate.toCalendar returns. That is 86,399,999 ms apart on a day with
        // no clock change.
        this.startMillis=startOfDayMillis(date);
        this.endMillis =endOfDayMillis(date);
        this.contact = contact;
        this.contactId = contact.getLocalId();
        this.date = date;
        this.calendarType = calendarType;
        this.displayName=contact.getId();
        this.message = message;
        this.subtitle = subtitle;
        this.label = label;
        this.type = type;
        this.reminderOffset = reminderTime;
    }

    public static long startOfDayMillis(LocalDate date) {
        Calendar c = FlexibleDate.toCalendar(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND , 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long endOfDayMillis(LocalDate date) {
        Calendar c = FlexibleDate.toCalendar(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND , 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    public String getLookupKeysJson() {
        return lookupKeysJson;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels whatever notification has the stored id, which is -1 if none was set;
            // without a NotificationManager nothing happens.
            notificationManager.cancel(getNotificationId());
        }
    }
    public void setContact(Contact contact) {
        this.contact = contact;
        // A null contact shows as "<not found>" instead of a name.
        this.displayName = contact==null?"<not found>":contact.getId();
    }
    public void setMessage(String value) {
        this.message = value;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Both bounds are inclusive. With start 1000 and end 1999, 1999 is inside, while 2000 and 999
     * are outside.
     */
    public boolean isOutsideRange(long startDate) {
        return (startDate>endMillis) || (startDate<startMillis);
    }

    public int getReminderOffset() {
        return reminderOffset;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getContactId() {
        return contactId;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getDataId() {
        return dataId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The MIME type marks these rows, and dataId is not among the written values.
        values.put(ContactsContract.Data.MIMETYPE,getMimeType());
        values.put("contact_id_foreign_key", contactId);
        values.put("data3", lookupKeysJson);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA1, startMillis);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA2, endMillis);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA4, Boolean.toString(dismissed));
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA5, notificationId);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA6, displayName);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA7, message);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA8, subtitle);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA9,FlexibleDate.formatLocalDatabase(date,true));
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA10, label);
        // Both values are read back with valueOf, so each toString must give the constant name,
        // which ReminderType's default toString does; both fields must be non-null.
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA11, type.toString());
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA12, calendarType.toString());
        // Written as an int, but the cursor constructor reads it as text and parses it.
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.DATA13, reminderOffset);
        return values;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getMimeType() {
        return "com.britevex.NotificationData";
    }

    public LocalDate getDate() {
        return date;
    }

    public ReminderType getType() {
        return type;
    }

    public Contact getContact() {
        return contact;
    }

    public String getDisplayName() {
        return displayName;
    }

}
