/*
 * Parses date strings in several shapes (ISO dates with or without a year, slash-separated dates,
 * compact eight-digit dates, ISO date-times and millisecond timestamps) into a mutable
 * day/month/year holder, and formats Joda LocalDate values back into those shapes. parseDate is
 * the entry point: it picks candidate parsers from the characters present and returns the first
 * non-null result. Each parser tags the instance with the DateFormat2 it matched and a short
 * parser label. toLocalDate then turns the holder into a LocalDate, using 1972 when the year is
 * unknown. Small helpers cover field validation, today checks, Calendar conversion and timer
 * delays.
 */
package com.britevex.date;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.MutableDateTime;
import org.joda.time.format.ISODateTimeFormat;

import com.britevex.resources.calendar.CalendarResources.CalendarNameResources;
import com.britevex.util.DisplayUtils;
import com.britevex.util.Logger;

public class FlexibleDate {

    /**
     * Starts as 1 January 1970 with yearKnown false, so a parser that sets only day and month
     * yields a yearless date; only setYear or setYearKnown turn yearKnown on.
     */
    public FlexibleDate(DateFormat2 format) {
        this.format = format;

        yearKnown = false;
        pendingFlag = false;

        day=1;
        month=1;
        year=1970;

        rawText = "1970-01-01";
        parser = "DefaultConstructor";
    }

    /**
     * When false, toLocalDate ignores year and uses 1972, a leap year, so 29 February still
     * converts.
     */
    boolean yearKnown = false;
    boolean pendingFlag = false;
    String rawText;
    int day;
    int month;
    private String parser;
    /**
     * Set true only by parseUnixTime.
     */
    boolean milliseconds = false;
    int year = 0;
    protected DateFormat2 format;


    /**
     * Reads the three fields as day, month, year, and swaps day and month when only the swapped
     * pair is in range. Example: ["12","25","2000"] gives day 12 and month 25, which fails, while
     * month 12 and day 25 passes, so the result is 25 December 2000. The passed instance is
     * mutated and returned, setYear marks the year known, and the year range is not checked.
     */
    private static FlexibleDate parseThreeFields(FlexibleDate d, String[] dates) {
        if (dates.length != 3) return null;
        int day,month,year;
        try {
            day = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]);
            year = Integer.parseInt(dates[2]);
        } catch (NumberFormatException exc) {
            return null;
        }

        d.setDay(day);
        d.setMonth(month);
        d.setYear(year);

        if (!isValidDayMonth(month,day)) {
            if (!isValidDayMonth(day,month)) return null;

            d.setDay(month);
            d.setMonth(day);
        }

        d.setParser("BE");

        return d;
    }

    /**
     * LocalDate rejects impossible fields such as 31 April by throwing, so callers must pass a
     * real date.
     */
    public static String formatIsoDateOf(int year, int month, int day) {
        LocalDate date = new LocalDate(year,month,day);
        return formatIsoDate(date);
    }
    /**
     * Month comes first: (2000, 3, 7, true) gives "03/07/2000" and withYear false gives "03/07".
     * Locale.US keeps the digits ASCII whatever the default locale is.
     */
    public static String formatDayMonthYear(int year, int month, int day, boolean withYear) {
        String mm,dd,y;
        StringBuilder builder = new StringBuilder();

        mm = String.format(Locale.US,"%02d", month);
        dd = String.format(Locale.US,"%02d", day);
        y = String.format(Locale.US,"%04d", year);

        builder.append(mm);
        builder.append("/");
        builder.append(dd);
        if (withYear) {
            builder.append("/");
            builder.append(y);
        }

        return builder.toString();
    }
    /**
     * Writes the month first when DateConstants.validationEnabled is true, matching
     * parseMiddleEndian, and the day first otherwise: 7 March 2000 becomes "03/07/2000" or
     * "07/03/2000". The digits use the default locale, unlike formatDayMonthYear.
     */
    public static String formatMiddleEndian(LocalDate d) {
        if (d == null) return "";

        String s = (DateConstants.validationEnabled ?
                String.format("%02d", d.getMonthOfYear()) + "/" + String.format("%02d",d.getDayOfMonth()) :
                String.format("%02d",d.getDayOfMonth()) + "/" + String.format("%02d", d.getMonthOfYear())) + "/" +
                String.format("%04d", d.getYear());

        return s;
    }

    /**
     * Joda's getAsText gives a localized weekday name. When that text is only digits, the ISO
     * number (1 = Monday … 7 = Sunday) is mapped to resource strings instead; any other number is
     * returned as digits.
     */
    public static String getWeekdayName(LocalDate d,Resources r) {
        if (d == null) return "";

        String t =  d.toDateTimeAtStartOfDay().dayOfWeek().getAsText();
        if (!DisplayUtils.isInteger(t)) return t;

        int i = Integer.parseInt(t);

        switch (i) {
            case 1: {t = r.getString(CalendarNameResources.weekday_1); break;}
            case 2: {t = r.getString(CalendarNameResources.weekday_2); break;}
            case 3: {t = r.getString(CalendarNameResources.weekday_3); break;}
            case 4: {t = r.getString(CalendarNameResources.weekday_4); break;}
            case 5: {t = r.getString(CalendarNameResources.weekday_5); break;}
            case 6: {t = r.getString(CalendarNameResources.weekday_6); break;}
            case 7: {t = r.getString(CalendarNameResources.weekday_7); break;}
        }

        return t;
    }

    /**
     * Yearless dates use the ISO "--MM-DD" form, e.g. "--03-07".
     */
    public static String formatIsoOrMonthDay(LocalDate d,boolean yearKnown) {
        return (yearKnown) ? formatIsoDate(d) : formatMonthDay(d);
    }
    /**
     * Only ISO_8601_DATE and LOCAL_DATABASE_FORMAT take yearKnown into account. For a null date,
     * the ISO, simple and middle-endian forms give "", while the date-time and Unix-time forms
     * give null.
     */
    public static String formatAs(LocalDate d, boolean yearKnown, DateFormat2 f) {
        String result = null;

        switch (f) {
            case ISO_8601_DATE:                 result = formatIsoOrMonthDay(d,yearKnown); break;
            case ISO_8601_DATE_AND_TIME:        result = toDateTimeString(d); break;
            case ISO_8601_SIMPLE_DATE:          result = formatSimpleDate(d); break;
            case LOCAL_DATABASE_FORMAT:         result = formatLocalDatabase(d,yearKnown); break;
            case MIDDLE_ENDIAN:                 result = formatMiddleEndian(d); break;
            case UNIX_TIME:                     result = toUnixTime(d); break;
        }

        return result;
    }

    /**
     * Note the argument order: month first, then day. Only the ranges 1–12 and 1–31 are checked,
     * so (2, 31) passes and is rejected later by toLocalDate.
     */
    public static boolean isValidDayMonth(int month,int day) {
        return !((day<1) || (month <1) || (day>31) || (month>12));
    }

    // Removes the separators of the date and time parts, keeping the "T" and the time zone part
    public static String toBasicIsoString(String text) {
        // Example: "2000-03-07T12:30:00-05:00" becomes "20000307T123000-05:00". The first '-'
        // after the 'T' switches to the zone part, which is copied verbatim. A "+05:00" zone is
        // not detected, so its colon is dropped and it becomes "+0500"; a trailing 'Z' is kept.
        boolean datePart = true;
        boolean timePart = false;
        boolean timeZone = false;
        String s;

        StringBuilder b = new StringBuilder();
        for (int i=0; i<text.length(); i++) {
            s = text.substring(i,i+1);

            if (s.equals("T")) {
                datePart = false;
                timePart = true;
                b.append("T");
                continue;
            }

            if (timePart && (s.equals("-"))) {
                timePart = false;
                timeZone = true;
            }

            if (datePart) {
                if (!s.equals("-")) b.append(s);
            } else {
                if (timePart) {
                    if (s.equals(":")) continue;
                    b.append(s);
                }
                if (timeZone) {
                    b.append(s);
                }
            }
        }

        return b.toString();
    }

    /**
     * Example: 7 March gives "--03-07", with no year.
     */
    public static String formatMonthDay(LocalDate d) {
        if (d == null) return "";
        String s =
                "--" + String.format("%02d", d.getMonthOfYear()) + "-" +
                String.format("%02d", d.getDayOfMonth());

        return s;
    }
    /**
     * Month/day/year, with the year dropped when unknown, matching the mm/dd/yyyy layout that
     * parseLocalDatabaseFormat reads.
     */
    public static String formatLocalDatabase(LocalDate d, boolean yearKnown) {
        return formatDayMonthYear(d.getYear(),d.getMonthOfYear(),d.getDayOfMonth(),yearKnown);
    }
    /**
     * Example: 7 March 2000 gives "2000-03-07"; the year is zero-padded to four digits.
     */
    public static String formatIsoDate(LocalDate d) {
        if (d == null) return "";

        String s =
                String.format("%04d",d.getYear()) + "-" +
                        String.format("%02d", d.getMonthOfYear()) + "-" +
                        String.format("%02d", d.getDayOfMonth());

        return s;
    }

    /**
     * Accepts an optional sign, so "-5" is true; null and "" are false.
     */
    public static boolean isLongNumber(String text) {
        boolean result = false;
        if (text != null) {
            try {
                Long.parseLong(text);
                result = true;
            } catch (NumberFormatException exc) {
            }
        }

        return result;
    }
    /**
     * The order of attempts decides how ambiguous text is read. Text with '-' goes to
     * parseIsoDate, text with '/' to parseMiddleEndian, and text with 'T' or a space to
     * parseIsoDateAndTime. Pure digits try the eight-digit form before Unix milliseconds. Anything
     * left gets two generic retries. Empty text gives null.
     */
    public static FlexibleDate parseDate(String text) {
        FlexibleDate f = null;
        if (text == null) return null;
        if (text.length() == 0) return f;

        // "2000-03-07T10:00" also lands here but fails, because "07T10:00" is not an integer, so
        // it falls through to the date-time branch.
        if (text.contains("-")) {
            f = parseIsoDate(text);
            if (f != null) return f;
        }

        if (text.contains("/")) {
            f = parseMiddleEndian(text);
            if (f != null) return f;
        }

        // That result is returned even when null, so text containing 'T' or a space never reaches
        // the later fallbacks.
        if (text.contains("T") || text.contains(" ")) {
            f = parseIsoDateAndTime(text);
            return f;
        }

        // "20000307" is read as a simple date first; other digit strings, or eight digits that
        // fail, are taken as milliseconds since the epoch.
        if (isLongNumber(text)) {
            f = parseIsoSimpleDate(text);
            if (f != null) return f;

            f = parseUnixTime(text);
            if (f != null) return f;
        }

        // Catches text with no '-' or '/', because parseIsoDate turns '.' into '-', e.g.
        // "2000.03.07".
        f = parseIsoDate(text);
        if (f != null) return f;

        f = parseIsoDateAndTime(text);
        if (f != null) return f;

        return null;
    }


    /**
     * The range is inclusive, from DateConstants.firstValidYear (1860 unless changed) to 2050.
     */
    public static boolean isValidYear(int year) {
        return !( (year < DateConstants.firstValidYear) || (year>2050));
    }

    /**
     * Uses DateClock.today(), so an override date set there also changes this result.
     */
    public static boolean isToday(LocalDate date) {
        boolean result = false;

        if (date != null) {
            LocalDate today = DateClock.today();
            result = ((today.getDayOfMonth() == date.getDayOfMonth()) && (today.getMonthOfYear() == date.getMonthOfYear()) && (today.getYear() == date.getYear()));
        }

        return result;
    }

    /**
     * Uses fixed positions: characters 0–1 are the month, 3–4 the day, and from 6 onward the year;
     * the separators are never checked. "03/07/2000" gives 7 March 2000 with the year known, and
     * "03/07" gives a yearless date. Text shorter than five characters throws on substring and
     * gives null. Day and month ranges are not validated.
     */
    public static FlexibleDate parseLocalDatabaseFormat(String text) {
        FlexibleDate d = new FlexibleDate(DateFormat2.LOCAL_DATABASE_FORMAT);
        // mm/dd/yyyy

        String dd,mm,yyyy;

        // Placeholder year for yearless input, the same one toLocalDate uses.
        int year = 1972;
        int month, day;
        try {
            mm = text.substring(0, 2);
            dd = text.substring(3, 5);
            boolean yearKnown = false;
            try {
                if (text.length() > 6) {
                    yyyy = text.substring(6, text.length());
                    year = Integer.parseInt(yyyy);
                    yearKnown = true;
                }

                month = Integer.parseInt(mm);
                day = Integer.parseInt(dd);
            } catch (NumberFormatException exc) {
                return null;
            } catch (StringIndexOutOfBoundsException exc) {
                return null;
            }
            d.setRawText(text);
            d.setDay(day);
            d.setMonth(month);
            d.setYear(year);
            // Must come after setYear, which always sets yearKnown true; otherwise "03/07" would
            // be reported as 1972 with a known year.
            d.setYearKnown(yearKnown);

            return d;
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
    }


    /**
     * Midnight of that date in the default time zone. getInstance starts from the current instant,
     * so every time field is reset, and Calendar months are zero-based, hence the minus one.
     */
    public static Calendar toCalendar(LocalDate date) {
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.set(Calendar.YEAR, date.getYear());
        targetCalendar.set(Calendar.MONTH, date.getMonthOfYear() - 1);
        targetCalendar.set(Calendar.DAY_OF_MONTH, date.getDayOfMonth());
        targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
        targetCalendar.set(Calendar.MINUTE, 0);
        targetCalendar.set(Calendar.SECOND, 0);
        targetCalendar.set(Calendar.MILLISECOND,0);
        return targetCalendar;
    }
    /**
     * Example: at 10:15:42.300 the next boundary is 10:16:00.000, giving 17700 ms.
     */
    public static long millisUntilNextMinute() {
        DateTime d = new DateTime();
        MutableDateTime next = new MutableDateTime();
        next.addMinutes(1);
        next.setSecondOfMinute(0);
        next.setMillisOfSecond(0);
        return next.getMillis() - d.getMillis();
    }

    /**
     * Date-times ending in 'Z' first pass through TimeZoneCorrection, and the fields are then read
     * in the zone of the parsed DateTime. Results outside the day/month or year range give null,
     * as does any IllegalArgumentException from parsing.
     */
    private static FlexibleDate parseIsoDateAndTime(String text) {
        FlexibleDate result,f;
        DateTime d;

        result = null;
        f = new FlexibleDate(DateFormat2.ISO_8601_DATE_AND_TIME);
        try {
            d = parseIsoDateTime(text);
            if (d != null) {
                // The correction changes the value only when the stored zone check failed and the
                // year is at or before its firstIncorrectYear.
                if (text.endsWith("Z")) {
                    TimeZoneCorrection tzCorrection = TimeZoneCorrection.getInstance();
                    d = tzCorrection.applyCorrection(d);
                }

                int year = d.getYear();
                int month = d.getMonthOfYear();
                int day = d.getDayOfMonth();

                if (isValidDayMonth(month, day) && isValidYear(year)) {
                    f.setDay(day);
                    f.setMonth(month);
                    f.setYear(year);
                    f.setRawText(text);
                    f.setParser("ISO");

                    result = f;
                }
            }
        } catch (IllegalArgumentException exc) {}
        return result;
    }
    /**
     * Local midnight in the default zone, printed by Joda in ISO form with the zone offset.
     */
    private static String toDateTimeString(LocalDate date) {
        if (date == null) return null;
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        return dateTime.toString();
    }
    /**
     * Year, month and day with no separators: 7 March 2000 gives "20000307".
     */
    private static String formatSimpleDate(LocalDate d) {
        if (d == null) return "";

        String s =
                String.format("%04d", d.getYear()) +
                        String.format("%02d",d.getMonthOfYear()) +
                        String.format("%02d", d.getDayOfMonth());

        return s;
    }

    /**
     * The top of the next hour, e.g. 10:15 gives 11:00, in the default zone.
     */
    public static DateTime nextHour()
    {
        MutableDateTime nextEvent = new MutableDateTime();
        nextEvent.addHours(1);
        nextEvent.setMinuteOfHour(0);
        nextEvent.setSecondOfMinute(0);
        nextEvent.setMillisOfSecond(0);
        return new DateTime(nextEvent);
    }
    /**
     * Tries the plain ISO date parser when there is no 'T' or space, and otherwise the full
     * date-time parser. On failure it tries the date-hour-minute-second-fraction parser, then the
     * basic (separator-free) parser on the compacted text. Returns null if every attempt fails.
     */
    private static DateTime parseIsoDateTime(String fullString) {
        DateTime d = null;

        String text = toBasicIsoString(fullString);

        // Yearless "--MM-DD" text cannot be a date-time, so it returns null before any parsing.
        if (text.startsWith("--")) return d;

        String iso = fullString;
        try {
            // A trailing 'T' is dropped so that "2000-03-07T" parses as a plain date.
            if (iso.endsWith("T")) {
                iso = iso.substring(0,iso.length()-1);
            }

            if (!iso.contains("T") && !iso.contains(" ")) {
                d = ISODateTimeFormat.date().parseDateTime(iso);
            } else {
                d = ISODateTimeFormat.dateTime().parseDateTime(iso);
            }
        } catch (IllegalArgumentException exc) {
            Logger.logException(DateTime.class, exc);
            try {
                d = ISODateTimeFormat.dateHourMinuteSecondFraction().parseDateTime(iso);
            } catch (IllegalArgumentException exc2) {
                Logger.logException(DateTime.class, exc2);
                try { d = ISODateTimeFormat.basicDateTime().parseDateTime(text); }
                catch (IllegalArgumentException exc3) {}
            }
        }

        return d;
    }
    /**
     * Accepts exactly eight characters with no '-'. It reads YYYYMMDD first, and if day > 31 or
     * month > 12 it re-reads the text as DDMMYYYY and range-checks that. Example: "20000307" gives
     * 7 March 2000; "07032000" first gives year 703 and month 20, so it is re-read as 7 March
     * 2000.
     */
    private static FlexibleDate parseIsoSimpleDate(String text) {
        FlexibleDate result,f;

        result = null;
        f = new FlexibleDate(DateFormat2.ISO_8601_SIMPLE_DATE);

        if ((text.length() != 8) || text.contains("-")) return result;

        try {
            int year = Integer.parseInt(text.substring(0,4));
            int month = Integer.parseInt(text.substring(4,6));
            int day = Integer.parseInt(text.substring(6,8));

            if (day > 31 || (month > 12)) {
                day = Integer.parseInt(text.substring(0,2));
                month = Integer.parseInt(text.substring(2,4));
                year = Integer.parseInt(text.substring(4,8));

                if (!isValidDayMonth(month, day)) return result;
                if (!isValidYear(year)) return result;
            }

            f.setDay(day);
            f.setMonth(month);
            f.setYear(year);
            f.setRawText(text);
            f.setParser("Simple");

            result = f;
        } catch (NumberFormatException exc) {}

        return result;
    }
    /**
     * Milliseconds of local midnight in the default zone, as a decimal string.
     */
    private static String toUnixTime(LocalDate date) {
        if (date == null) return null;
        DateTime dateTime = date.toDateTimeAtStartOfDay();
        return Long.toString(dateTime.getMillis());
    }

    private void setParser(String parser) {
        this.parser = parser;
    }
    /**
     * '.' and '/' are normalised to '-', so "2000.03.07" and "2000/03/07" parse alike. Three
     * fields are read as year, month, day; two fields are read as month, day with the year left
     * unknown. An unparsable year also leaves it unknown.
     */
    private static FlexibleDate parseIsoDate(String text) {
        FlexibleDate result = new FlexibleDate(DateFormat2.ISO_8601_DATE);
        result.setRawText(text);

        String date = text.replace(".","-").replace("/","-");
        if (!date.contains("-")) return null;

        // Marks the yearless ISO prefix: "--03-07" becomes "?-03-07" and splits to
        // ["?","03","07"].
        date = date.replace("--","?-");
        String[] dates = date.split("-");

        int day,month,year;
        int offset = 0;
        int index = 0;

        // offset 1 skips the year field, so the month and day indices match the two-field case.
        if (dates.length == 3) {
            offset = 1;

            if (dates[0].equals("?")) {
                result.setYearKnown(false);
            } else {
                try {
                    year = Integer.parseInt(dates[0]);
                    result.setYear(year);
                } catch (NumberFormatException exc) {
                    result.setYearKnown(false);
                }
            }
        } else if (dates.length != 2) {
            return null;
        }

        if (dates[index+offset].equals("?")) return null;

        try {
            month = Integer.parseInt(dates[index+offset]);
        } catch (NumberFormatException exc) {
            return null;
        }

        result.setMonth(month);
        ++index;

        if (dates[index+offset].equals("?")) return null;
        try {
            day = Integer.parseInt(dates[index+offset]);
            result.setDay(day);
            // Example: "25-12-2000" reads year 25, month 12 and day 2000. Since the day is over
            // 31, it is re-read as day-month-year and gives 25 December 2000 with the label "BE".
            if (day > 31) {
                return parseThreeFields(result,dates);
            }
        } catch (NumberFormatException exc) {
            return null;
        }

        // The year range is checked only when a year was actually read.
        if (!isValidDayMonth(result.getMonth(),result.getDay())) return null;
        if (result.getYearKnown()) {
            if (!isValidYear(result.getYear())) return null;
        }
        result.setParser("Am");
        result.setRawText(text);

        return result;
    }
    /**
     * Needs exactly three '/'-separated fields. With DateConstants.validationEnabled true (the
     * default) it reads month/day/year, otherwise day/month/year. Example: "03/07/2000" gives 7
     * March 2000 when true and 3 July when false. The year range is not checked.
     */
    private static FlexibleDate parseMiddleEndian(String text) {
        FlexibleDate result,f;
        result = null;
        f = new FlexibleDate(DateFormat2.MIDDLE_ENDIAN);

        f.setRawText(text);

        boolean usesDsSystem = DateConstants.validationEnabled;

        int day,month,year;

        String[] dateFields = text.split("/");
        if (dateFields.length != 3) return result;

        try {
            month = Integer.parseInt(dateFields[0]);

            if (usesDsSystem) {
                f.setMonth(month);
            } else {
                f.setDay(month);
            }
        } catch (NumberFormatException exc) { return result; }

        try {
            day = Integer.parseInt(dateFields[1]);

            if (usesDsSystem) {
                f.setDay(day);
            } else {
                f.setMonth(day);
            }
            year = Integer.parseInt(dateFields[2]);
            f.setYear(year);
        } catch (NumberFormatException exc) {
            return result;
        }

        if (isValidDayMonth(f.getMonth(),f.getDay())) {
            f.setParser("Be");
            f.setRawText(text);
            result = f;
        }

        return result;
    }
    /**
     * Treats the number as milliseconds since the epoch. The LocalDate is taken in the default
     * zone, so "0" gives 1 January 1970 at or east of UTC, but 31 December 1969 west of it.
     */
    private static FlexibleDate parseUnixTime(String text) {
        FlexibleDate result = null;

        if (isLongNumber(text)) {
            long unixTime = Long.parseLong(text);
            LocalDate date = new LocalDate(unixTime);

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(unixTime);

            int day = date.getDayOfMonth();
            int month = date.getMonthOfYear();
            int year = date.getYear();

            if (isValidDayMonth(month, day)) {
                result = new FlexibleDate(DateFormat2.UNIX_TIME);
                result.setRawText(text);
                result.setDay(day);
                result.setMonth(month);
                result.setYear(year);
                result.setMilliseconds(true);
                result.setParser("MS");
            }
        }

        return result;
    }

    public void setDay(int day) {
        this.day = day;
    }
    public void setRawText(String rawText) {
        this.rawText = rawText;
    }
    public void setYearKnown(boolean yearKnown) {
        this.yearKnown = yearKnown;
    }
    public boolean getYearKnown() {
        return yearKnown;
    }
    public int getDay() {
        return day;
    }
    public void setMonth(int month) {
        this.month = month;
    }
    public void setMilliseconds(boolean milliseconds) {
        this.milliseconds = milliseconds;
    }
    public int getMonth() {
        return month;
    }
    /**
     * Also marks the year known. Callers wanting a yearless date must call setYearKnown(false)
     * after this.
     */
    public void setYear(int year) {
        this.year = year;
        this.yearKnown = true;
    }
    public int getYear() {
        return year;
    }
    /**
     * Returns null when the month is out of range or Joda rejects the day (e.g. 31 April, day 0,
     * or 29 February in a known non-leap year). A day above 32 is first clamped to 31 and stored
     * back into this object, while 32 itself is passed on and rejected.
     */
    public LocalDate toLocalDate()
    {
        if ((month<1) || (month>12)) return null;
        if (day > 32) day = 31;

        LocalDate result = null;
        try {
            if (!yearKnown)
            {
                result =  new LocalDate(1972,month,day);
            }
            else
            {
                result = new LocalDate(year,month,day);
            }
        } catch (IllegalFieldValueException exc) {
        }
        return result;
    }
    public DateFormat2 getFormat() {
        return format;
    }

    /**
     * One of "DefaultConstructor", "BE", "Am", "Be", "ISO", "Simple" or "MS", depending on which
     * parse path produced the instance.
     */
    public String getParser() {
        return parser;
    }
}
