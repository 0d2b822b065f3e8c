/*
 * Joda-Time helpers that take ISO dates and read them in another chronology: counting year
 * boundaries between two dates, picking a chronology by CalendarTypeMapper index, shifting by
 * days, and finding the next ISO date that matches a date's month and day in a chronology.
 */
package com.britevex.calendar;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import com.britevex.date.DateClock;
import com.britevex.date.DateTimeHelper;

public class CalendarUtils {
    /**
     * Subtracts the year numbers as read in chronology, so it counts new-year boundaries crossed
     * rather than whole years: dates a day apart on either side of that calendar's new year give
     * 1. A null chronology or start gives 0.
     */
    public static int yearsBetween(LocalDate start, LocalDate end, Chronology chronology) {

        int result = 0;


        if ((chronology != null) && (start != null)) {
            // start, end are assumed to be in iso8601

            DateTime contextStart = DateTimeHelper.createDateTime(start.getYear(), start.getMonthOfYear(), start.getDayOfMonth());
            DateTime contextEnd = DateTimeHelper.createDateTime(end.getYear(), end.getMonthOfYear(), end.getDayOfMonth());

            final DateTime start2 = contextStart.withChronology(chronology);
            final DateTime end2 = contextEnd.withChronology(chronology);

            final int startYear = start2.getYear();
            final int endYear = end2.getYear();

            result = endYear - startYear;
        }

        return result;
    }

    public static Chronology chronologyOf(int number) {
        Chronology result = null;

        switch (number) {
            case 0: result = ISOChronology.getInstance(); break;
            case 1: result = null; break;       // Hebrew: no chronology
            case 2: result = IslamicChronology.getInstance(); break;
            case 3: result = BuddhistChronology.getInstance(); break;
            case 4: result = CopticChronology.getInstance(); break;
            case 5: result = EthiopicChronology.getInstance(); break;
            // Any other index, including -1 for USE_DEFAULT, falls back to ISO, while index 1
            // gives null.
            default: result = ISOChronology.getInstance(); break;
        }

        return result;
    }

    public static LocalDate shiftDaysIso(LocalDate date, int days) {
        LocalDate result;

        // Subtracts days, so a positive count moves earlier; the result is always ISO.
        result = date.toDateTimeAtStartOfDay().minusDays(days).withChronology(ISOChronology.getInstance()).toLocalDate();

        return result;
    }


    public static LocalDate yearStart(LocalDate date, Chronology chronology) {
        return newYearDate(date, chronology, 0);
    }



    public static LocalDate newYearDate(LocalDate date, Chronology chronology, int tomorrowWorkdays) {
        // date is assumed to be in iso8601

        DateTime contextTargetDate = DateTimeHelper.createDateTime(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());

        DateTime currentDate = new DateTime(contextTargetDate).withChronology(chronology);

        DateTime contextReferenceDate;

        // A DateClock override, when set, replaces the system clock as the reference.
        if (DateClock.getOverrideDateTime()==null) {
            contextReferenceDate = new DateTime().withChronology(chronology);
        } else {
            contextReferenceDate = DateClock.getOverrideDateTime().withChronology(chronology);
        }

        if (tomorrowWorkdays > 0) {
            contextReferenceDate = contextReferenceDate.plusDays(tomorrowWorkdays);
        } else if (tomorrowWorkdays < 0) {
            contextReferenceDate = contextReferenceDate.minusDays(Math.abs(tomorrowWorkdays));
        }

        final int referenceDay = contextReferenceDate.getDayOfMonth();
        final int referenceMonth = contextReferenceDate.getMonthOfYear();
        int year = contextReferenceDate.getYear();

        final int currentDay = currentDate.getDayOfMonth();
        final int currentMonth = currentDate.getMonthOfYear();

        // Compares month and day inside the chronology: with reference month 5 day 10, a date in
        // month 3 or on month 5 day 9 moves to next year, while month 5 day 10 stays, so the
        // reference day itself counts.
        if (currentMonth < referenceMonth) {
            year++;
        } else if (referenceMonth == currentMonth && currentDay < referenceDay) {
            year++;
        }

        // Setting the year inside the chronology before converting makes the result that
        // calendar's anniversary, not the ISO one.
        DateTime result = currentDate.withYear(year).withChronology(ISOChronology.getInstance());

        return new LocalDate(result);
    }

    public static LocalDate shiftDaysIn(LocalDate date, Chronology chronology, int days) {
        LocalDate result;

        // Adds days, and the returned LocalDate keeps the given chronology rather than ISO.
        result = date.toDateTimeAtStartOfDay().withChronology(chronology).plusDays(days).toLocalDate();

        return result;
    }
}
