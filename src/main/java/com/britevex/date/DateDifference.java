/*
 * Counts whole days from start to end, negative when end is earlier, and gives 365 when Joda's
 * count throws ArithmeticException.
 */
package com.britevex.date;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateDifference {
	public static int daysBetween(LocalDate start, LocalDate end) {
		int result = 365;
		try {
			result = Days.daysBetween(start,end).getDays();
		} catch (ArithmeticException exc) {
		}
		return result;
	}
}
