/*
 * Converts contact events between EventItem and data rows. On writing, the date becomes
 * FlexibleDate's local database text with the year flag, the event kind and calendar type are
 * stored as enum names, and the note goes in the label column. On reading, those values are parsed
 * back into an EventItem marked as a local source. A row whose date no parser accepts yields null
 * instead of an item. As with the other handlers, readColumnIndices must run on a cursor before
 * fromCursor.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.EventItem;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;

import org.joda.time.LocalDate;

import java.util.Set;

public class EventHandler extends DataHandlerBase {
    private int dataIdColumn, contactIdColumn;
    private int dateColumn;
    private int labelColumn;
    private int typeColumn;
    private int calendarColumn;

    public EventHandler() {
        super(DataType.EVENT);
    }

    @Override
    public ContentValues toContentValues(ContactItem data) {
        // Another ContactItem subtype throws ClassCastException here, while null returns null.
        EventItem item = (EventItem) data;
        if (item == null) return null;

        ContentValues values = new ContentValues();

        // The event MIME type is written together with the fields.
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        // isShowYear is passed into the formatted date; on reading, getYearKnown of the parsed
        // date becomes showYear.
        values.put(ContactsContract.CommonDataKinds.Event.START_DATE, FlexibleDate.formatLocalDatabase(item.getDate(), item.isShowYear()));
        // Kind and calendar type are stored by name, so fromCursor's valueOf calls need the exact
        // constant names to read a row back.
        values.put(ContactsContract.CommonDataKinds.Event.TYPE, item.getKind().name());
        values.put(ContactsContract.CommonDataKinds.Event.LABEL, item.getNote());
        values.put(ContactsContract.Data.DATA4, item.getCalendarType().name());

        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        dataIdColumn = cursor.getColumnIndexOrThrow("data_id");
        contactIdColumn = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

        dateColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.START_DATE);
        labelColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.LABEL);
        typeColumn = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.TYPE);
        calendarColumn = cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA4);
    }

    @Override
    public void addProjectionColumns(Set<String> columnSet) {
        columnSet.add("data_id");
        columnSet.add("contact_id_foreign_key");

        columnSet.add(ContactsContract.CommonDataKinds.Event.START_DATE);
        columnSet.add(ContactsContract.CommonDataKinds.Event.LABEL);
        columnSet.add(ContactsContract.CommonDataKinds.Event.TYPE);
        columnSet.add(ContactsContract.Data.DATA4);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        long dataId = cursor.getLong(dataIdColumn);
        long contactId = cursor.getLong(contactIdColumn);
        String dateString = cursor.getString(dateColumn);
        String label = cursor.getString(labelColumn);
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // a null column; the same holds for the calendar type below.
        EventItem.EventKind type = EventItem.EventKind.valueOf(cursor.getString(typeColumn));

        String calendarTypeString = cursor.getString(calendarColumn);
        CalendarType calendarType = CalendarType.valueOf(calendarTypeString);

        // Try the local database format first, then any other date format
        FlexibleDate flexibleDate = FlexibleDate.parseLocalDatabaseFormat(dateString);
        // Only when both parsers return null is the row dropped by returning null, so callers must
        // allow a null item.
        if (flexibleDate == null) {
            flexibleDate = FlexibleDate.parseDate(dateString);
            if (flexibleDate == null) return null;
        }

        LocalDate localDate = flexibleDate.toLocalDate();
        boolean showYear = flexibleDate.getYearKnown();
        // The format is recorded as LOCAL_DATABASE_FORMAT even when the fallback parser read the
        // date. The raw dateString is kept unchanged.
        DateFormat2 originalCalendarFormat = DateFormat2.LOCAL_DATABASE_FORMAT;

        EventItem item = new EventItem(dataId, contactId, dateString, originalCalendarFormat, localDate, showYear, type, label, calendarType, ContactSource.LOCAL, null);

        return item;
    }
}
