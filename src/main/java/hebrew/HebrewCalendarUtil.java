package hebrew;

import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.HebrewCalendar2;

/**
 * Year and month steps on a Hebrew date of HebrewCalendar2 (running month numbers: 12 months in a
 * common year, 13 in a leap year). Callers turn the result into a Gregorian date with
 * HebrewCalendar2.normalizeHebrewDate.
 */
public class HebrewCalendarUtil {

    /**
     * The same day and month in another Hebrew year, moving the month numbers after Adar when only
     * one of the two years has the extra month, as HebrewCalendar2.adjustToYear does.
     */
    public static CalendarDate setYear(CalendarDate hebrewDate, int hebrewYear) {
        CalendarDate newYearGregorian = HebrewCalendar2.normalizeHebrewDate(1, 1, hebrewYear);
        CalendarDate newYear = HebrewCalendar2.hebrewDateFromGregorian(newYearGregorian.getDay(), newYearGregorian.getMonth(), newYearGregorian.getYear());
        return HebrewCalendar2.adjustToYear(hebrewDate, newYear);
    }

    /**
     * Moves the date by deltaMonths months in place, across year ends. A day 30 that the new month
     * lacks becomes its day 29.
     */
    public static void addMonths(CalendarDate hebrewDate, int deltaMonths) {
        int month = hebrewDate.getMonth() + deltaMonths;
        int year = hebrewDate.getYear();
        while (month < 1) {
            year--;
            month += monthsInYear(year);
        }
        while (month > monthsInYear(year)) {
            month -= monthsInYear(year);
            year++;
        }
        hebrewDate.setYear(year);
        hebrewDate.setMonth(month);

        CalendarDate gregorian = HebrewCalendar2.normalizeHebrewDate(hebrewDate);
        CalendarDate check = HebrewCalendar2.hebrewDateFromGregorian(gregorian.getDay(), gregorian.getMonth(), gregorian.getYear());
        if (check.getMonth() != month) hebrewDate.setDay(29);
    }

    private static int monthsInYear(int hebrewYear) {
        return 12 + HebrewCalendar2.isHebrewLeapYear(hebrewYear);
    }
}
