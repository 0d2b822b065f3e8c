/*
 * Holds one day as plain year, month and day numbers plus a note, a label and a leap-year kind;
 * the numbers are not checked until toLocalDate builds a Joda LocalDate from them.
 */
package com.britevex.calendar;

import org.joda.time.LocalDate;

/**
 * Stores a single Date without time information
 */
public class CalendarDate {


    int month;
    int day;
    int year;
    String note;
    LeapYearType leapType = LeapYearType.NoLeapYear;
    String label;

    /**
     * Arguments come day, month, year, the reverse of the order toLocalDate passes them on.
     */
    public CalendarDate(int day, int month, int year, String note, String label, LeapYearType leapYearType) {
        this.year = year;
        this.month = month;
        this.note = note;
        this.day = day;
        this.label = label;
        this.leapType = leapYearType;
    }

    public enum LeapYearType {NoLeapYear, LeapYear, ShortNonLeapYear, NormalNonLeapYear, LongNonLeapYear, ShortLeapYear, NormalLeapYear, LongLeapYear};


    /**
     * Numbers 0 to 6 map as listed in the switch; any other number falls back to NoLeapYear.
     */
    public static LeapYearType leapYearTypeOf(int number) {
        LeapYearType result = LeapYearType.NoLeapYear;

        switch (number) {
            case 0: result = LeapYearType.NoLeapYear; break;
            case 1: result = LeapYearType.LeapYear; break;
            case 2: result = LeapYearType.ShortNonLeapYear; break;
            case 3: result = LeapYearType.LongNonLeapYear; break;
            case 4: result = LeapYearType.ShortLeapYear; break;
            case 5: result = LeapYearType.NormalLeapYear; break;
            case 6: result = LeapYearType.LongLeapYear; break;
        }

        return result;
    }

    public LocalDate toLocalDate() {
        // Joda expects month 1 to 12 and throws on an impossible date such as day 31 in a 30-day
        // month.
        return new LocalDate(year, month, day);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }


    @Override
    public String toString() {
        // No zero padding: month 3 and day 5 print as 3.5, followed by the label.
        return year + "." + month + "." + day + " ; " + label;
    }

}
