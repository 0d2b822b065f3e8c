/*
 * Looks up localized month names through an Android Context, with one method per calendar system
 * mapping a 1-based month number to a string resource in CalendarResources.CalendarNameResources.
 * monthName dispatches on CalendarType to these lookups and passes the leap-year flag only to the
 * Hebrew one. Every match calls context.getString, so the Context must be able to resolve these
 * resources, and a month number outside a method's cases returns the empty string instead of
 * throwing.
 */
package com.britevex.calendar;

import android.content.Context;

import com.britevex.resources.calendar.CalendarResources;

public class MonthNames {
	/**
	 * Twelve months, 1 to 12; 0, negatives and 13 or more fall through the switch with no default
	 * and give the empty string.
	 */
	public static String buddhistMonthName(int month, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_1); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_2); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_3); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_4); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_5); break;
			case 6: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_6); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_7); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_8); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_9); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_10); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_11); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.buddhist_month_12); break;
		}
		// An empty result is the only sign of an unknown month number.
		return newMonthName;
	}

	/**
	 * Thirteen numbered months; only month 6 depends on isLeapYear, and the other twelve resources
	 * are the same for both kinds of year. The flag does not limit the range, so month 13 resolves
	 * even when isLeapYear is false.
	 */
	public static String hebrewMonthName(int month, boolean isLeapYear, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_1); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_2); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_3); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_4); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_5); break;
			// In a non-leap year the sixth month gets the separate hebrew_month_6_no_leap resource
			// instead of the leap-year name.
			case 6: newMonthName = isLeapYear ?
					context.getString(CalendarResources.CalendarNameResources.hebrew_month_6) :
					context.getString(CalendarResources.CalendarNameResources.hebrew_month_6_no_leap); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_7); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_8); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_9); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_10); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_11); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_12); break;
			case 13: newMonthName = context.getString(CalendarResources.CalendarNameResources.hebrew_month_13); break;
		}

		// Numbers outside 1 to 13 leave the empty string set at the start.
		return newMonthName;
	}

	/**
	 * Routes to the lookup for the given calendar; isLeapyear reaches only the Hebrew lookup, and
	 * a CalendarType constant without a case leaves the empty string. A null calendarType throws
	 * NullPointerException, because a switch on an enum dereferences its value.
	 */
	public static String monthName(int month, boolean isLeapyear, CalendarType calendarType, Context context) {
		String newMonthName = "";

		switch (calendarType) {
			case BUDDHIST: newMonthName = buddhistMonthName(month, context); break;
			case COPTIC: newMonthName = copticMonthName(month, context); break;
			case ETHIOPIC: newMonthName = ethiopicMonthName(month, context); break;
			case GREGORIAN: newMonthName = gregorianMonthName(month, context); break;
			// The leap flag is needed here only for the name of month 6.
			case HEBREW: newMonthName = hebrewMonthName(month , isLeapyear, context); break;
			case ISLAM: newMonthName = islamicMonthName(month, context); break;
			// USE_DEFAULT uses the Gregorian names, the same as GREGORIAN.
			case USE_DEFAULT: newMonthName = gregorianMonthName(month, context); break;
		}

		return newMonthName;
	}

	/**
	 * Thirteen months, each with its own coptic_month_ resource; 0 or 14 and above give the empty
	 * string.
	 */
	public static String copticMonthName(int month, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_1); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_2); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_3); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_4); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_5); break;
			case 6: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_6); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_7); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_8); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_9); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_10); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_11); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_12); break;
			case 13: newMonthName = context.getString(CalendarResources.CalendarNameResources.coptic_month_13); break;
		}
		return newMonthName;
	}

	/**
	 * Same 1 to 13 range as the Coptic lookup, read from ethiopic_month_ resources; anything
	 * outside it gives the empty string.
	 */
	public static String ethiopicMonthName(int month, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_1); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_2); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_3); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_4); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_5); break;
			case 6: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_6); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_7); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_8); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_9); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_10); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_11); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_12); break;
			case 13: newMonthName = context.getString(CalendarResources.CalendarNameResources.ethiopic_month_13); break;
		}
		return newMonthName;
	}

	/**
	 * Gregorian resources are named after the months rather than numbered, so 1 maps to january
	 * and 12 to december; any other number gives the empty string.
	 */
	public static String gregorianMonthName(int month, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.january); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.february); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.march); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.april); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.may); break;
			case 6: newMonthName = context.getString(CalendarResources.CalendarNameResources.june); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.july); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.august); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.september); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.october); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.november); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.december); break;
		}
		return newMonthName;
	}

	/**
	 * Twelve months from islam_month_1 to islam_month_12; 0 or 13 gives the empty string.
	 */
	public static String islamicMonthName(int month, Context context) {
		String newMonthName = "";
		switch (month) {
			case 1: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_1); break;
			case 2: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_2); break;
			case 3: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_3); break;
			case 4: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_4); break;
			case 5: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_5); break;
			case 6: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_6); break;
			case 7: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_7); break;
			case 8: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_8); break;
			case 9: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_9); break;
			case 10: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_10); break;
			case 11: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_11); break;
			case 12: newMonthName = context.getString(CalendarResources.CalendarNameResources.islam_month_12); break;
		}
		// Returns the resolved name, or the empty string when no case matched.
		return newMonthName;
	}
}
