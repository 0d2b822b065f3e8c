/*
 * Builds a Joda DateTime for a calendar date at a local time that exists in the default zone, and
 * converts a Calendar to a LocalDate.
 */
package com.britevex.date;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;

public class DateTimeHelper {
	/**
	 * Starts at noon and, when construction throws, steps the hour forward (23 wraps to 1) until a
	 * valid local time is found. A 29 February that Joda rejects gives null. Any other invalid
	 * field keeps failing until the hour returns to 12, and then an Error is thrown.
	 */
	public static DateTime createDateTime(int year, int month, int day) {

        int hour = 12;

        DateTime result = null;
        boolean success = false;
        while (!success) {
            try {
                result = new DateTime(year, month, day, hour, 0, 0, 0);
                success = true;
            } catch (IllegalFieldValueException exc) {
                if ((day == 29) && (month == 2)) {
                    result = null;
                    break;
                } else {
                    ++hour;
                    if (hour > 23) {
                        hour = 1;
                    }
                    if (hour == 12) {
                        throw new Error("DateTime could not be created for " + day + "." + month + "." + year);
                    }
                }

            } catch (IllegalArgumentException exc) {
                ++hour;
                if (hour > 23) {
                    hour = 1;
                }
                if (hour == 12) {
                    throw new Error("DateTime could not be created for " + day + "." + month + "." + year);
                }
            }
        }

        return result;
    }

	/**
	 * Calendar months are zero-based, hence the +1. The calendar's time of day and zone are
	 * dropped.
	 */
	public static LocalDate toLocalDate(Calendar cal) {
		return new LocalDate(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH)+1,
                cal.get(Calendar.DAY_OF_MONTH));
	}
}
