package calendarutils;

import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.HebrewCalendar2;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Week rows of a month view: the month is the Hebrew month of the date when hebrew is set, else
 * the month of the date in its own chronology.
 */
public class HebrewCalendarUtil {

    /**
     * The Monday of every week that holds a day of the month, in order; each row shows seven days
     * from its Monday.
     */
    public static List<LocalDate> getWeekStartDates(LocalDate date, boolean hebrew) {
        LocalDate first;
        LocalDate last;
        if (hebrew) {
            CalendarDate hebrewDate = HebrewCalendar2.hebrewDateFromGregorian(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
            first = HebrewCalendar2.normalizeHebrewDate(1, hebrewDate.getMonth(), hebrewDate.getYear()).toLocalDate();
            // Hebrew months have 29 or 30 days.
            last = first.plusDays(29);
            CalendarDate lastHebrew = HebrewCalendar2.hebrewDateFromGregorian(last.getDayOfMonth(), last.getMonthOfYear(), last.getYear());
            if (lastHebrew.getMonth() != hebrewDate.getMonth()) last = first.plusDays(28);
        } else {
            first = date.dayOfMonth().withMinimumValue();
            last = date.dayOfMonth().withMaximumValue();
        }

        List<LocalDate> result = new ArrayList<LocalDate>();
        LocalDate weekStart = first.minusDays(first.getDayOfWeek() - 1);
        while (!weekStart.isAfter(last)) {
            result.add(weekStart);
            weekStart = weekStart.plusDays(7);
        }
        return result;
    }
}
