/*
 * Turns a Gregorian LocalDate into display text in a calendar system chosen by the caller or, for
 * USE_DEFAULT, by the calendar preference. formatDate resolves the system index through
 * getDateSystem and converts day, month and year into that system. It then fills a localized
 * pattern chosen by the date-format preference, and asks getMonthName for a month name when the
 * pattern is textual. Both methods use the same index: 0 Gregorian, 1 Hebrew, 2 Islamic, 3
 * Buddhist, 4 Coptic, 5 Ethiopic. Any calendar other than Gregorian applies only when the year is
 * shown.
 */
package com.britevex.contacts2.data;

import android.content.Context;
import android.content.res.Resources;

import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarTypeMapper;
import com.britevex.calendar.CalendarUtils;
import com.britevex.calendar.HebrewCalendar;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.resources.ids.ResourceIds.DateNameResources;
import com.britevex.util.DisplayUtils;
import com.britevex.util.StringUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.IslamicChronology;

/**
 * Stateless helper; every result depends only on the arguments, the two preferences it reads and
 * the given resources.
 */
public class DateFormatter 
{
    /**
     * Maps the requested calendar type to its switch index through CalendarTypeMapper. USE_DEFAULT
     * is replaced by the stored preference, so the result is whatever index that preference holds.
     */
    private static int getDateSystem(Context ctx, CalendarType calendarSystem)
    {
        int dateSystem  = CalendarTypeMapper.indexOf(calendarSystem);

        if (calendarSystem == CalendarType.USE_DEFAULT) dateSystem = CalendarSystemPreference.getCalendarSystem();

        return dateSystem;
    }

    /**
     * A null date returns "". offsetInDays reaches only the Islamic branch, which shifts the date
     * by that many days; every other system ignores it. With showYear false the year placeholder
     * is filled with "" and the date stays Gregorian.
     */
    public static String formatDate(CalendarType calendarSystem, LocalDate date, boolean showYear, int offsetInDays, Context ctx)
    {
        if (date == null) return "";

        int day = date.getDayOfMonth();
        int month = date.getMonthOfYear();
        int year = date.getYear();

        int dateSystem  = getDateSystem(ctx, calendarSystem);

        // Non-gregorian calendars are only used when the year is shown
        DateTime dateTime = null;
        // A hidden year, or an index of 0 or below, forces Gregorian (0). dateTime is built only
        // in the else branch, and cases 3 to 5 read it; they can only be reached through that
        // branch, because dateSystem is then above 0.
        if (!showYear || (dateSystem <= 0))
            dateSystem = 0;
        else
            dateTime = date.toDateTimeAtStartOfDay();

        // Indices above 5 fall to default and keep the Gregorian fields. getMonthName's default
        // branch then also gives Gregorian month names, so such a date prints as plain Gregorian.
        switch (dateSystem)
        {
            // Hebrew values come from HebrewCalendar built from the Gregorian year, month and day.
            // The month number from getMonthIndex is what getMonthName's Hebrew switch reads, and
            // that switch knows 1 to 13.
            case 1:
                HebrewCalendar hDate = new HebrewCalendar(year,month,day);
                day = hDate.getDayOfMonth();
                month = hDate.getMonthIndex();
                year = hDate.getYear();
                break;
            // Islamic values come from CalendarUtils.shiftDaysIn with the Joda Islamic chronology
            // and the caller's day offset, not from the plain withChronology used by the cases
            // below.
            case 2:
                LocalDate shiftedDate = CalendarUtils.shiftDaysIn(date, IslamicChronology.getInstance(), offsetInDays);
                day = shiftedDate.getDayOfMonth();
                month = shiftedDate.getMonthOfYear();
                year = shiftedDate.getYear();
                break;
            // The Joda Buddhist chronology keeps Gregorian days and months and adds 543 to the
            // year, so 5 March 2024 becomes day 5, month 3, year 2567.
            case 3:
                dateTime = dateTime.withChronology(BuddhistChronology.getInstance());
                day = dateTime.getDayOfMonth();
                month = dateTime.getMonthOfYear();
                year = dateTime.getYear();
                break;
            // The Coptic and Ethiopic chronologies give months 1 to 13, which is why getMonthName
            // has a thirteenth case for both.
            case 4:
                dateTime = dateTime.withChronology(CopticChronology.getInstance());
                day = dateTime.getDayOfMonth();
                month = dateTime.getMonthOfYear();
                year = dateTime.getYear();
                break;
            case 5:
                dateTime = dateTime.withChronology(EthiopicChronology.getInstance());
                day = dateTime.getDayOfMonth();
                month = dateTime.getMonthOfYear();
                year = dateTime.getYear();
                break;
            default:
                break;
        }

        Resources r = ctx.getResources();

        String result;
        // Format 0 is textual: the day goes in as a plain number (5, not 05), the month as a name
        // from getMonthName, and the year as digits or "". getMonthName gets the original
        // Gregorian date too, for its Hebrew leap-year check.
        if (DateFormatPreference.getDateFormat()==0)
        {
            result = r.getString(DateNameResources.date);
            result = StringUtils.replacePlaceholder("day", day, result);
            result = StringUtils.replacePlaceholder("month", getMonthName(date, month, r, dateSystem), result);
            result = StringUtils.replacePlaceholder("year", showYear?Integer.toString(year):"", result);
        }
        else
        {
            // date_slash_europe is the fallback: format 1, and any value other than 0, 2, 3, 4 or
            // 5, uses it.
            String formatStr  = r.getString(DateNameResources.date_slash_europe);
            if (DateFormatPreference.getDateFormat() == 2)
                formatStr  = r.getString(DateNameResources.date_iso_europe);
            else if (DateFormatPreference.getDateFormat() == 3)
                formatStr  = r.getString(DateNameResources.date_dash_america);
            else if (DateFormatPreference.getDateFormat() == 4)
                formatStr  =  r.getString(DateNameResources.date_iso_usa);
            else if (DateFormatPreference.getDateFormat() == 5)
                formatStr  =  r.getString(DateNameResources.date_dashed_europe);

            // The year is printed through DisplayUtils rather than Integer.toString as in the
            // textual branch.
            String yearStr = showYear?DisplayUtils.intToString(year,""):"";
            // Day and month are zero-padded to two digits, so day 5 of month 3 fills the
            // placeholders with "05" and "03"; a thirteenth Coptic month gives "13".
            result = StringUtils.replacePlaceholder("day", String.format("%02d",day), formatStr);
            result = StringUtils.replacePlaceholder("month", String.format("%02d",month), result);
            result = StringUtils.replacePlaceholder("year",  yearStr, result);
        }

        return result;
    }

    /**
     * Looks up the localized name of a month number for the given calendar index. An unknown index
     * uses Gregorian names, and a month outside the branch's cases returns "". date is the
     * original Gregorian date, used only for the Hebrew leap-year check.
     */
    static String getMonthName(LocalDate date, int month, Resources r, int system)
    {
        String monthName = "";
        boolean isLeapYear;

        switch (system)
        {
            case 1:
                // Leap status is computed by HebrewCalendar2 from the Gregorian date, apart from
                // the HebrewCalendar conversion that produced month. For month 6 it picks
                // hebrew_month_6 in a leap year and hebrew_month_6_no_leap otherwise.
                isLeapYear = HebrewCalendar2.isLeapYear(HebrewCalendar2.hebrewDateFromGregorian(date.getDayOfMonth(),date.getMonthOfYear(),date.getYear()));
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.hebrew_month_1);break;
                    case 2:  monthName = r.getString(DateNameResources.hebrew_month_2);break;
                    case 3:  monthName = r.getString(DateNameResources.hebrew_month_3);break;
                    case 4:  monthName = r.getString(DateNameResources.hebrew_month_4);break;
                    case 5:  monthName = r.getString(DateNameResources.hebrew_month_5);break;
                    case 6:  monthName = isLeapYear?r.getString(DateNameResources.hebrew_month_6):r.getString(DateNameResources.hebrew_month_6_no_leap);break;
                    case 7:  monthName = r.getString(DateNameResources.hebrew_month_7);break;
                    case 8:  monthName = r.getString(DateNameResources.hebrew_month_8);break;
                    case 9:  monthName = r.getString(DateNameResources.hebrew_month_9);break;
                    case 10: monthName = r.getString(DateNameResources.hebrew_month_10);break;
                    case 11: monthName = r.getString(DateNameResources.hebrew_month_11);break;
                    case 12: monthName = r.getString(DateNameResources.hebrew_month_12);break;
                    case 13: monthName = r.getString(DateNameResources.hebrew_month_13);break;
                }
                break;
            // Islamic and Buddhist months stop at 12, so a month of 13 gives "" in these branches.
            case 2:
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.islam_month_1);break;
                    case 2:  monthName = r.getString(DateNameResources.islam_month_2);break;
                    case 3:  monthName = r.getString(DateNameResources.islam_month_3);break;
                    case 4:  monthName = r.getString(DateNameResources.islam_month_4);break;
                    case 5:  monthName = r.getString(DateNameResources.islam_month_5);break;
                    case 6:  monthName = r.getString(DateNameResources.islam_month_6);break;
                    case 7:  monthName = r.getString(DateNameResources.islam_month_7);break;
                    case 8:  monthName = r.getString(DateNameResources.islam_month_8);break;
                    case 9:  monthName = r.getString(DateNameResources.islam_month_9);break;
                    case 10: monthName = r.getString(DateNameResources.islam_month_10);break;
                    case 11: monthName = r.getString(DateNameResources.islam_month_11);break;
                    case 12: monthName = r.getString(DateNameResources.islam_month_12);break;
                }
                break;
            case 3:
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.buddhist_month_1);break;
                    case 2:  monthName = r.getString(DateNameResources.buddhist_month_2);break;
                    case 3:  monthName = r.getString(DateNameResources.buddhist_month_3);break;
                    case 4:  monthName = r.getString(DateNameResources.buddhist_month_4);break;
                    case 5:  monthName = r.getString(DateNameResources.buddhist_month_5);break;
                    case 6:  monthName = r.getString(DateNameResources.buddhist_month_6);break;
                    case 7:  monthName = r.getString(DateNameResources.buddhist_month_7);break;
                    case 8:  monthName = r.getString(DateNameResources.buddhist_month_8);break;
                    case 9:  monthName = r.getString(DateNameResources.buddhist_month_9);break;
                    case 10: monthName = r.getString(DateNameResources.buddhist_month_10);break;
                    case 11: monthName = r.getString(DateNameResources.buddhist_month_11);break;
                    case 12: monthName = r.getString(DateNameResources.buddhist_month_12);break;
                }
                break;
            // Coptic and Ethiopic each have a thirteenth entry, matching the 13-month Joda
            // chronologies used in formatDate.
            case 4:
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.coptic_month_1);break;
                    case 2:  monthName = r.getString(DateNameResources.coptic_month_2);break;
                    case 3:  monthName = r.getString(DateNameResources.coptic_month_3);break;
                    case 4:  monthName = r.getString(DateNameResources.coptic_month_4);break;
                    case 5:  monthName = r.getString(DateNameResources.coptic_month_5);break;
                    case 6:  monthName = r.getString(DateNameResources.coptic_month_6);break;
                    case 7:  monthName = r.getString(DateNameResources.coptic_month_7);break;
                    case 8:  monthName = r.getString(DateNameResources.coptic_month_8);break;
                    case 9:  monthName = r.getString(DateNameResources.coptic_month_9);break;
                    case 10:  monthName = r.getString(DateNameResources.coptic_month_10);break;
                    case 11:  monthName = r.getString(DateNameResources.coptic_month_11);break;
                    case 12:  monthName = r.getString(DateNameResources.coptic_month_12);break;
                    case 13:  monthName = r.getString(DateNameResources.coptic_month_13);break;
                }
                break;
            case 5:
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.ethiopic_month_1);break;
                    case 2:  monthName = r.getString(DateNameResources.ethiopic_month_2);break;
                    case 3:  monthName = r.getString(DateNameResources.ethiopic_month_3);break;
                    case 4:  monthName = r.getString(DateNameResources.ethiopic_month_4);break;
                    case 5:  monthName = r.getString(DateNameResources.ethiopic_month_5);break;
                    case 6:  monthName = r.getString(DateNameResources.ethiopic_month_6);break;
                    case 7:  monthName = r.getString(DateNameResources.ethiopic_month_7);break;
                    case 8:  monthName = r.getString(DateNameResources.ethiopic_month_8);break;
                    case 9:  monthName = r.getString(DateNameResources.ethiopic_month_9);break;
                    case 10:  monthName = r.getString(DateNameResources.ethiopic_month_10);break;
                    case 11:  monthName = r.getString(DateNameResources.ethiopic_month_11);break;
                    case 12:  monthName = r.getString(DateNameResources.ethiopic_month_12);break;
                    case 13:  monthName = r.getString(DateNameResources.ethiopic_month_13);break;
                }
                break;
            // Used for Gregorian (0) and for every index outside 1 to 5.
            default:
                switch (month)
                {
                    case 1:  monthName = r.getString(DateNameResources.january);break;
                    case 2:  monthName = r.getString(DateNameResources.february);break;
                    case 3:  monthName = r.getString(DateNameResources.march);break;
                    case 4:  monthName = r.getString(DateNameResources.april);break;
                    case 5:  monthName = r.getString(DateNameResources.may);break;
                    case 6:  monthName = r.getString(DateNameResources.june);break;
                    case 7:  monthName = r.getString(DateNameResources.july);break;
                    case 8:  monthName = r.getString(DateNameResources.august);break;
                    case 9:  monthName = r.getString(DateNameResources.september);break;
                    case 10: monthName = r.getString(DateNameResources.october);break;
                    case 11: monthName = r.getString(DateNameResources.november);break;
                    case 12: monthName = r.getString(DateNameResources.december);break;
                }
                break;
        }

        return monthName;
    }
}
