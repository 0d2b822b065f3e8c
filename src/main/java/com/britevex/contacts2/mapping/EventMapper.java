/*
 * Converts event rows, dates with a kind such as birthday or anniversary, between cursor rows and
 * EventItem objects in both directions. On write, FlexibleDate formats the item's date with its
 * year flag and format, the kind becomes an Event type code, and the calendar type is stored by
 * name in an extra column; reading runs the same steps in reverse. Events whose date cannot be
 * formatted or parsed are dropped: no values are written and no item is read.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;

import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.EventItem.EventKind;
import com.britevex.cursor.StringUtil;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;
import com.britevex.util.StringUtils;

import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Handles events for both, reading and writing
 *
 */
public class EventMapper extends AbstractDataMapping
{
    // Reading
    private int data1Index, data2Index, data3Index, customLabelIndex;
    /**
     * When true, the base class's common columns are added to the projection and read, and
     * fromCursor builds a CursorDataRow from them.
     */
    boolean withCommonColumns = true;

    public EventMapper()
    {
        super(DataType.EVENT);
    }

    /**
     * Maps an EventKind to its Event type constant, e.g. ANNIVERSARY to Event.TYPE_ANNIVERSARY;
     * any kind the switch does not list keeps the initial TYPE_OTHER.
     */
    public static int toEventTypeCode(EventKind eventKind) {
        int ret = Event.TYPE_OTHER;
        switch(eventKind) {
            case CUSTOM:ret = Event.TYPE_CUSTOM;break;
            case ANNIVERSARY:ret = Event.TYPE_ANNIVERSARY;break;
            case OTHER:ret = Event.TYPE_OTHER;break;
            case BIRTHDAY:ret = Event.TYPE_BIRTHDAY;break;
        }
        return ret;
    }

    /**
     * Reverse of toEventTypeCode; any code not listed, such as an unknown integer, falls back to
     * BIRTHDAY, so reading never yields a null kind.
     */
    public static EventKind fromEventTypeCode(int code) {
        EventKind ret = EventKind.BIRTHDAY;

        switch (code)  {
            case Event.TYPE_CUSTOM: ret = EventKind.CUSTOM; break;
            case Event.TYPE_ANNIVERSARY: ret = EventKind.ANNIVERSARY; break;
            case Event.TYPE_OTHER: ret = EventKind.OTHER; break;
            case Event.TYPE_BIRTHDAY: ret = EventKind.BIRTHDAY; break;
        }
        return ret;
    }

    @Override
    public ContentValues toContentValues(ContactItem contact)
    {
        if (contact==null) return null;
        EventItem item = (EventItem) contact;

        long rawContactId = (item.getRow() == null) ? -1 : item.getRow().getRawId();
        int type = toEventTypeCode(item.getKind());
        String label = StringUtils.nullIfEmpty(item.getNote());

        // The calendar type is stored by name, going through its index in CalendarTypeMapper;
        // fromCursor reverses this with indexOfName and typeOf.
        String customTag = CalendarTypeMapper.nameOf(CalendarTypeMapper.indexOf(item.getCalendarType()));
        // A null result means the date could not be formatted, and the method then returns null
        // instead of a partial row.
        String event = FlexibleDate.formatAs(item.getDate(),item.isShowYear(),item.getDateFormat());

        ContentValues values = null;

        if (event!=null) {
            values = new ContentValues();
            // -1 means no contact id is known yet, so the raw contact id column is left out.
            if (rawContactId != -1)
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

            values.put(ContactsContract.CommonDataKinds.Event.DATA1, event);
            values.put(ContactsContract.CommonDataKinds.Event.DATA2, type);
            // DATA3 receives the note even after nullIfEmpty turned it into null, so an empty note
            // is stored as null, not as an empty string.
            values.put(ContactsContract.CommonDataKinds.Event.DATA3, label);
            values.put(CalendarTypeMapper.dataKey,customTag);
        }
        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        if (withCommonColumns)
            readColumns(cursor);

        data1Index = cursor.getColumnIndexOrThrow(Event.DATA1);
        data2Index = cursor.getColumnIndexOrThrow(Event.DATA2); // integer
        data3Index = cursor.getColumnIndexOrThrow(Event.DATA3);
        customLabelIndex = cursor.getColumnIndexOrThrow(CalendarTypeMapper.dataKey);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        if (withCommonColumns)
            addColumns(projection);

        projection.add(Event.DATA1);
        projection.add(Event.DATA2);
        projection.add(Event.DATA3);

        projection.add(CalendarTypeMapper.dataKey);
    }

    @Override
    public boolean applyToBuilder(ContactItem contact, ContentProviderOperation.Builder builder) {
        if (contact==null) return false;
        boolean ret = false;
        EventItem payload = (EventItem) contact;

        int type = toEventTypeCode(payload.getKind());
        String label = StringUtils.nullIfEmpty(payload.getNote());

        String customTag = CalendarTypeMapper.nameOf(CalendarTypeMapper.indexOf(payload.getCalendarType()));
        String event = FlexibleDate.formatAs(payload.getDate(),payload.isShowYear(),payload.getDateFormat());

        if (event!=null) {
            builder.withValue(ContactsContract.CommonDataKinds.Event.DATA1, event);
            builder.withValue(ContactsContract.CommonDataKinds.Event.DATA2, type);
            // Unlike the phone and email mappers, DATA3 is set here even when the label is null.
            builder.withValue(ContactsContract.CommonDataKinds.Event.DATA3, label);
            builder.withValue(CalendarTypeMapper.dataKey,customTag);
            ret = true;
        }

        // False, with the builder left untouched, when the date could not be formatted.
        return ret;
    }

    @Override
    public ContactItem fromCursor(Cursor cur) {
        CursorDataRow cursorDataRow = null;
        if (withCommonColumns) cursorDataRow = CursorDataRow.fromCursor(cur,getAccountInfo());

        String date = cur.getString(data1Index);
        EventKind kind = fromEventTypeCode(cur.getInt(data2Index));
        // A missing note is read as an empty string, the counterpart of nullIfEmpty on the write
        // side.
        String note = StringUtils.emptyIfNull(cur.getString(data3Index));

        EventItem retValue = null;
        // The raw date string is kept in the item, while the parsed FlexibleDate supplies the
        // LocalDate, whether the year is known and the format that a later write passes back to
        // formatAs.
        FlexibleDate flexibleDate = FlexibleDate.parseDate(date);

        if (flexibleDate!=null) {
            LocalDate localDate = flexibleDate.toLocalDate();
            boolean showYear = flexibleDate.getYearKnown();
            DateFormat2 dateFormat = flexibleDate.getFormat();
            // A null tag column becomes an empty name before it is looked up in
            // CalendarTypeMapper.
            String customTag = StringUtil.nullToEmpty(cur.getString(customLabelIndex));

            CalendarType calendarType = CalendarTypeMapper.typeOf(CalendarTypeMapper.indexOfName(customTag));
            retValue = new EventItem(cursorDataRow.getLocalId(), cursorDataRow.getAndroidId(), date, dateFormat, localDate, showYear, kind, note, calendarType, ContactSource.ANDROID,cursorDataRow);
        }
        return retValue;
    }


}
