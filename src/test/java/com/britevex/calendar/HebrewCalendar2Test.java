/*
 * Checks HebrewCalendar2's Gregorian-to-Hebrew conversion against one known date and against its
 * own inverse. The first test pins a single Hebrew date, the next anniversary after a reference
 * day and the age in Hebrew years. The second converts every day from 1860 through 2099 and back,
 * so drift in either direction fails with that date as the message.
 */
package com.britevex.calendar;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDate;
import org.junit.Test;

public class HebrewCalendar2Test {
    @Test
    public void knownBirthdayHasItsHebrewDateAgeAndAnniversary() {
        // 1 January 2000 is 23 Tevet 5760 (Tevet is month 4).
        CalendarDate hebrew = HebrewCalendar2.hebrewDateFromGregorian(1, 1, 2000);
        assertEquals(23, hebrew.getDay());
        assertEquals(4, hebrew.getMonth());
        assertEquals(5760, hebrew.getYear());
        assertEquals(new LocalDate(2000, 1, 1), HebrewCalendar2.normalizeHebrewDate(hebrew).toLocalDate());

        // 23 Tevet 5784 fell on 4 January 2024: the 24th Hebrew birthday.
        LocalDate birthday = new LocalDate(2000, 1, 1);
        assertEquals(new LocalDate(2024, 1, 4), HebrewCalendar2.nextHebrewAnniversary(1, 1, 2000, new LocalDate(2023, 12, 1)));
        assertEquals(24, HebrewCalendar2.yearsBetween(birthday, new LocalDate(2024, 1, 4)));
    }

    @Test
    public void everyDayGoesToHebrewAndBack() {
        // The loop runs from 1 January 1860 up to 31 December 2099, which is 240 years with 59
        // leap days, so 87,659 round trips.
        for (LocalDate d = new LocalDate(1860, 1, 1); d.getYear() < 2100; d = d.plusDays(1)) {
            CalendarDate hebrew = HebrewCalendar2.hebrewDateFromGregorian(d.getDayOfMonth(), d.getMonthOfYear(), d.getYear());
            assertEquals(d.toString(), d, HebrewCalendar2.normalizeHebrewDate(hebrew).toLocalDate());
        }
    }
}
