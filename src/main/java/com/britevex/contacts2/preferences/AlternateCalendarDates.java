/*
 * Builds, once per instance, a cutoff date in each supported calendar for deciding whether a
 * birthday falls inside the missed-birthday window. The constructor reads the stored day count,
 * steps back from today by that count plus one, converts that day into the Buddhist, Islamic,
 * Ethiopic, Coptic and Hebrew calendars, and moves each result one year later. isBeforeInCalendar
 * then compares a given date against the cutoff of the requested calendar. The day count lives in
 * preferences through the static save and load pair, and a count of zero turns the comparison off.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarUtils;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.date.DateClock;
import com.britevex.util.Preferences2;
import hebrew.HebrewCalendarUtil;

import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.IslamicChronology;

public class AlternateCalendarDates {
    public AlternateCalendarDates(Context context) {
        missedBirthdayDays = loadMissedBirthdayDays(context);

        // With 3 stored days, shiftDays is 4, so the reference date below is four days before
        // today.
        int shiftDays = missedBirthdayDays + 1;

        // Only the Islamic conversion receives this adjustment; the other calendars are shifted by
        // 0.
        int shift = HijiriCalendarPreference.loadHijiriAdjustment(context);

        LocalDate date = DateClock.today().minusDays(shiftDays);
        LocalDate buddhistLocalDate = CalendarUtils.shiftDaysIn(date, BuddhistChronology.getInstance(), 0);
        LocalDate islamicLocalDate = CalendarUtils.shiftDaysIn(date, IslamicChronology.getInstance(), shift);
        LocalDate ethiopicLocalDate = CalendarUtils.shiftDaysIn(date, EthiopicChronology.getInstance(), 0);
        LocalDate copticLocalDate = CalendarUtils.shiftDaysIn(date, CopticChronology.getInstance(), 0);

        // plusYears works in the chronology the LocalDate carries, so each calendar's year is
        // added in that calendar rather than as a Gregorian year.
        gregorianDate = date.plusYears(1);
        buddhistDate = buddhistLocalDate.plusYears(1);
        islamicDate = islamicLocalDate.plusYears(1);
        ethiopicDate = ethiopicLocalDate.plusYears(1);
        copticDate = copticLocalDate.plusYears(1);

        // Runs only after the year has been added, so the year step happens in each calendar's own
        // chronology before shiftDaysIso sees the value; gregorianDate skips this step.
        buddhistDate = CalendarUtils.shiftDaysIso(buddhistDate, 0);
        islamicDate = CalendarUtils.shiftDaysIso(islamicDate, 0);
        ethiopicDate = CalendarUtils.shiftDaysIso(ethiopicDate, 0);
        copticDate = CalendarUtils.shiftDaysIso(copticDate, 0);


        // The Hebrew date takes a separate route: it is built from the day, month and year fields
        // of the reference date rather than from a Joda chronology.
        CalendarDate jdHebrew = HebrewCalendar2.hebrewDateFromGregorian(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        // Moves to the same day and month one Hebrew year later, shifting the months after Adar
        // when only one of the two years has the extra month; normalizing converts it to Gregorian.
        jdHebrew = HebrewCalendarUtil.setYear(jdHebrew, jdHebrew.getYear() + 1);
        jdHebrew = HebrewCalendar2.normalizeHebrewDate(jdHebrew);

        hebrewDate = jdHebrew.toLocalDate();
    }

    /**
     * True only for a positive stored count.
     */
    public boolean hasMissedBirthdays() {
        return missedBirthdayDays > 0;
    }

    /**
     * Written with setMainPrefInt under the same key that loadMissedBirthdayDays reads with
     * getPrefInt.
     */
    public static void saveMissedBirthdayDays(Context context, int missedDays) {
        Preferences2.setMainPrefInt(context, SHOW_MISSED_BIRTHDAYS, missedDays);
    }

    /**
     * Returns 0 when nothing is stored, which makes isBeforeInCalendar return false for every
     * date.
     */
    public static int loadMissedBirthdayDays(Context context) {
        return Preferences2.getPrefInt(context, SHOW_MISSED_BIRTHDAYS, 0);
    }

    /**
     * True only when a count is set, the date is non-null and it lies strictly after the cutoff
     * for that calendar; calendar types without a case fall back to the Gregorian cutoff.
     */
    public boolean isBeforeInCalendar(LocalDate calendarDate, CalendarType calendarType) {
        if ((missedBirthdayDays == 0) || calendarDate == null)
            return false;

        LocalDate missedDate = gregorianDate;

        switch (calendarType) {
            case BUDDHIST:
                missedDate = buddhistDate;
                break;
            case HEBREW:
                missedDate = hebrewDate;
                break;
            case ISLAM:
                missedDate = islamicDate;
                break;
            case ETHIOPIC:
                missedDate = ethiopicDate;
                break;
            case COPTIC:
                missedDate = copticDate;
                break;
            default:
                break;
        }

        // isBefore is strict, so a date equal to the cutoff gives false.
        return missedDate.isBefore(calendarDate);
    }

    /**
     * Cutoffs are fixed when the constructor runs and do not follow later changes of the current
     * day or the stored count.
     */
    LocalDate gregorianDate;
    LocalDate buddhistDate;
    LocalDate islamicDate;
    LocalDate ethiopicDate;
    LocalDate copticDate;
    LocalDate hebrewDate;
    int missedBirthdayDays = 0;

    private static final String SHOW_MISSED_BIRTHDAYS = "com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference";
}
