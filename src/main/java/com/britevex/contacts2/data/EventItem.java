/*
 * Holds one dated contact event and keeps three derived values in step with it: formattedDate,
 * convertedDate in the effective calendar and ageYears. Every path that changes date, year
 * visibility or calendar recomputes convertedDate before ageYears, because computeAge reads
 * convertedDate. Setters for kind, calendar, format, note, date and year visibility also apply
 * recursively to each event in subEvents. A calendar type of USE_DEFAULT is resolved at
 * computation time from CalendarSystemPreference, and Islamic dates also read an adjustment from
 * HijiriCalendarPreference.
 */
package com.britevex.contacts2.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarUtils;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;
import com.britevex.date.DateClock;
import com.britevex.date.DateFormat2;
import com.britevex.date.FlexibleDate;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class EventItem extends DataItem implements Matchable {

    protected boolean showYear = false;
    protected CalendarType calendarType;
    protected LocalDate date;
    protected DateFormat2 dateFormat;
    /**
     * A cached string; getFormattedDate rebuilds it from date, showYear and dateFormat on every
     * call.
     */
    protected String formattedDate;
    protected LocalDate convertedDate;
    // -99999 marks an undefined age
    protected int ageYears = -99999;

    protected EventKind kind;
    protected String note;

    /**
     * Events listed here receive the same changes as this event through each propagating setter.
     */
    protected List<EventItem> subEvents = new ArrayList<EventItem>();

    /**
     * A new local event defaults to today's date as a birthday with the year shown, formatted as
     * an ISO date.
     */
    public EventItem() {
        super(ContactSource.LOCAL, DataType.EVENT, -1, -1, null);

        calendarType = CalendarType.USE_DEFAULT;
        date = DateClock.today();
        dateFormat = DateFormat2.LOCAL_DATABASE_FORMAT;
        formattedDate = FlexibleDate.formatIsoDateOf(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        kind = EventKind.BIRTHDAY;
        note = "";
        showYear = true;
        convertedDate = computeConvertedDate();
        ageYears = computeAge();
    }
    
    public EventItem(long id, long rawId, String formattedDate, DateFormat2 dateFormat, LocalDate date, boolean showYear, EventKind kind, String note, CalendarType calendarType, ContactSource source, CursorDataRow row) {
        // The id argument becomes the local id and rawId is stored as the Android id.
        super(source, DataType.EVENT, id, rawId, row);
        this.formattedDate = formattedDate;
        this.dateFormat = dateFormat;
        this.date = date;

        this.showYear = showYear;

        this.kind = kind;
        this.note = note;

        this.calendarType = calendarType;
        
        convertedDate = computeConvertedDate();
        ageYears = computeAge();
    }

    /**
     * Builds an ANDROID-sourced birthday with the year shown, an ISO 8601 formatted date, a null
     * note and no row.
     */
    public static EventItem fromDate(LocalDate date) {
        String dateText = FlexibleDate.formatIsoDate(date);
        return new EventItem(-1, -1, dateText, DateFormat2.ISO_8601_DATE, date, true, EventKind.BIRTHDAY, null, CalendarType.USE_DEFAULT, ContactSource.ANDROID, null);
    }

    /**
     * HEBREW yields null, so computeConvertedDate and computeAge handle Hebrew through
     * HebrewCalendar2 and never pass that null on. USE_DEFAULT and any other unlisted type fall
     * back to the ISO chronology.
     */
    public static Chronology getChronology(CalendarType calendarType) {
        switch (calendarType) {
            case BUDDHIST:
                return BuddhistChronology.getInstance();
            case COPTIC:
                return CopticChronology.getInstance();
            case ETHIOPIC:
                return EthiopicChronology.getInstance();
            case GREGORIAN:
                return ISOChronology.getInstance();
            case HEBREW:
                return null;
            case ISLAM:
                return IslamicChronology.getInstance();
            default:
                return ISOChronology.getInstance();
        }
    }

    /**
     * Replaces showYear outright, unlike updateDateKeepShowYear.
     */
    private void updateDate(LocalDate date, boolean showYear) {
        this.date = date;
        this.showYear = showYear;
        formattedDate = FlexibleDate.formatAs(this.date, showYear, dateFormat);
        convertedDate = computeConvertedDate();
        ageYears = computeAge();
    }

    /**
     * Maps the calendar preference index 0 to 5 onto concrete calendars; any other index returns
     * USE_DEFAULT, which then reaches the ISO chronology through getChronology's default branch.
     */
    private CalendarType calendarFromIndex(int index) {
        CalendarType calendar = CalendarType.USE_DEFAULT;
        switch (index) {
            case 0: { calendar = CalendarType.GREGORIAN; break; }
            case 1: { calendar = CalendarType.HEBREW; break; }
            case 2: { calendar = CalendarType.ISLAM; break; }
            case 3: { calendar = CalendarType.BUDDHIST; break; }
            case 4: { calendar = CalendarType.COPTIC; break; }
            case 5: { calendar = CalendarType.ETHIOPIC; break; }
        }
        return calendar;
    }

    /**
     * showYear can only move from false to true here: if it is already true, a call with false
     * keeps it true.
     */
    private void updateDateKeepShowYear(LocalDate date, boolean showYear) {
        if (!this.showYear)
            this.showYear = showYear;
        
        this.date = date;
        formattedDate = FlexibleDate.formatAs(this.date, this.showYear, dateFormat);
        convertedDate = computeConvertedDate();
        ageYears = computeAge();
    }
    
    /**
     * Inverse of getKindIndex, so index 0 is CUSTOM and 3 is BIRTHDAY; any other index becomes
     * OTHER.
     */
    public void setKindFromIndex(int index) {
        switch (index) {
            case 0: { setKind(EventKind.CUSTOM); break; }
            case 1: { setKind(EventKind.ANNIVERSARY); break; }
            case 2: { setKind(EventKind.OTHER); break; }
            case 3: { setKind(EventKind.BIRTHDAY); break; }
            default: { setKind(EventKind.OTHER); break; }
        }
    }

    public void setKind(EventKind kind) {
        this.kind = kind;

        for (EventItem subEvent: subEvents)
            subEvent.setKind(kind);
    }

    public void addSubEvent(EventItem subEvent) {
        subEvents.add(subEvent);
    }

    /**
     * Changing the calendar is the only setter besides setDate that recomputes convertedDate and
     * the age.
     */
    public void setCalendarType(CalendarType calendarType) {
        this.calendarType = calendarType;
        convertedDate = computeConvertedDate();
        ageYears = computeAge();

        for (EventItem subEvent: subEvents)
            subEvent.setCalendarType(calendarType);
    }

    /**
     * The stored formattedDate is not rebuilt here, but getFormattedDate uses the new format on
     * its next call.
     */
    public void setDateFormat(DateFormat2 dateFormat) {
        this.dateFormat = dateFormat;

        for (EventItem subEvent: subEvents)
            subEvent.setDateFormat(dateFormat);
    }

    public void setNote(String note) {
        this.note = note;

        for (EventItem subEvent: subEvents)
            subEvent.setNote(note);
    }

    @JsonIgnore
    public void setDate(LocalDate date, boolean showYear) {
        // A null date is ignored entirely, including for sub-events. Events from ANDROID keep a
        // shown year, while other sources take the given flag; each sub-event applies the rule for
        // its own source.
        if (date != null) {
            if (getSource().equals(ContactSource.ANDROID)) {
                updateDateKeepShowYear(date, showYear);
            } else {
                updateDate(date, showYear);
            }

            for (EventItem subEvent : subEvents)
                subEvent.setDate(date, showYear);
        }
    }

    /**
     * Only the flag changes here; convertedDate and ageYears keep their old values until the date
     * or calendar type is set again.
     */
    public void setShowYear(boolean showYear) {
        this.showYear = showYear;

        for (EventItem subEvent: subEvents) {
            subEvent.setShowYear(showYear);
        }
    }

    /**
     * The ordinal follows EventKind declaration order, where 0 is BIRTHDAY, unlike the kind index,
     * where 0 is CUSTOM. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public void setKindOrdinal(int ordinal) {
        this.kind = EventKind.values()[ordinal];

        for (EventItem subEvent: subEvents) {
            subEvent.setKindOrdinal(ordinal);
        }
    }

    public String getFormattedDate() {
        formattedDate = FlexibleDate.formatAs(date, showYear, dateFormat);
        return formattedDate;
    }

    @Override
    @JsonIgnore
    public int getTypeCode() {
        // Kind ordinal serves as type code for matching.
        return kind.ordinal();
    }

    @JsonIgnore
    public LocalDate getDate() {
        return date;
    }

    @Override
    public String getSortKey() {
        return FlexibleDate.formatIsoOrMonthDay(getDate(), showYear);
    }

    @JsonIgnore
    public int getKindIndex() {
        // A kind not listed in the switch, such as a null kind reaching a NullPointerException
        // aside, keeps the default index 3.
        int index = 3;
        switch (kind) {
            case ANNIVERSARY:   { index = 1; break; }
            case CUSTOM:        { index = 0; break; }
            case OTHER:         { index = 2; break; }
            case BIRTHDAY:      { index = 3; break; }
        }
        return index;
    }

    public EventKind getKind() {
        return kind;
    }

    public String getNote() {
        return note;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    @JsonIgnore
    public LocalDate getConvertedDate() {
        return convertedDate;
    }

    public List<EventItem> getSubEvents() {
        return subEvents;
    }

    public CalendarType getEffectiveCalendarType() {
        CalendarType calendarType1 = this.calendarType;

        if (this.calendarType == CalendarType.USE_DEFAULT) { calendarType1 = calendarFromIndex(CalendarSystemPreference.getCalendarSystem()); }

        return calendarType1;
    }

    /**
     * Returns null when there is no date, and a date without a shown year is always computed in
     * the Gregorian calendar. Hebrew dates take the next Hebrew anniversary relative to today.
     * Islamic dates call CalendarUtils.newYearDate with the Hijri adjustment from preferences.
     * Every other calendar uses CalendarUtils.yearStart with the chronology from getChronology.
     */
    public LocalDate computeConvertedDate() {
        if (date == null)
            return null;

        CalendarType calendarType1 = getEffectiveCalendarType();
        if (!isShowYear()) { calendarType1 = CalendarType.GREGORIAN; }

        LocalDate converted;
        if (calendarType1 == CalendarType.HEBREW) {
            converted = HebrewCalendar2.nextHebrewAnniversary(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear(), DateClock.today());
        } else if (calendarType1 == CalendarType.ISLAM) {
            int delta = HijiriCalendarPreference.getHijiriAdjustment();
            converted = CalendarUtils.newYearDate(date, getChronology(calendarType1), delta);
        } else {
            converted = CalendarUtils.yearStart(date, getChronology(calendarType1));
        }

        return converted;
    }

    /**
     * Returns the -99999 marker when the year is hidden. Otherwise it counts years from date to
     * convertedDate, so convertedDate must already be current when this runs.
     */
    protected int computeAge() {
        if (!isShowYear())
            return -99999;

        CalendarType calendarType1 = getEffectiveCalendarType();

        int age;
        // For Hebrew the years are counted in the Hebrew calendar.
        if (calendarType1.equals(CalendarType.HEBREW)) {
            age = HebrewCalendar2.yearsBetween(date, convertedDate);
        } else {
            age = CalendarUtils.yearsBetween(date, convertedDate, getChronology(calendarType1));
        }

        return age;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public boolean isBirthday() {
        return this.kind.equals(EventKind.BIRTHDAY);
    }

	@Override
	public String toString() {
		// Joins the main fields with "; ", including a trailing separator after androidId.
		return date + "; " + convertedDate + "; " + ageYears + "; " + showYear + "; " + note + "; " + calendarType + "; " + kind + "; " + localId + "; " + androidId + "; ";
	}

    /**
     * The declaration order defines the ordinals used by getTypeCode and setKindOrdinal, so
     * reordering these values changes both.
     */
    public enum EventKind { BIRTHDAY, ANNIVERSARY, OTHER, CUSTOM }

    public DateFormat2 getDateFormat() { return dateFormat; }

    /**
     * Returns -99999 when the year is hidden, as set by computeAge.
     */
    public int getAge() { return ageYears;}
}
