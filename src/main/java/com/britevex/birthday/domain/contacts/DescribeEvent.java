package com.britevex.birthday.domain.contacts;

import com.britevex.R;

import android.content.Context;

import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.contacts2.data.EventItem;
import com.britevex.calendar.CalendarType;
import com.britevex.date.DateClock;
import com.britevex.date.DateDifference;
import com.britevex.preferences.UseWeeksPreference;

import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Turns a day distance into "today / tomorrow / in N days / in N weeks / in N months" texts, with
 * or without an age; -99999 as age means the age is not shown.
 */
public class DescribeEvent {
	/**
	 * Distances of up to 13 days are told in days, 14 to 63 in weeks and more than 63 in months;
	 * both limits are compared against the absolute distance.
	 */
	public static final int minWeekDays = 13;
	public static final int maxWeekDays = 63;
	
	/*
	TextForWeeks enum
	The values are returned by determineTextForWeeks(...), depending on the distance between two dates.
	*/
	public static enum TextForWeeks {
		TODAY,
		TOMORROW,
		YESTERDAY,
		IN_XX_DAYS,
		XX_DAYS_AGO,
		IN_XX_WEEKS,
		XX_WEEKS_AGO,
		IN_XX_MONTHS,
		XX_MONTHS_AGO
	}
	
	// daysInTheFuture(int days, Context context, int age) 
	// Generates the text for an event that lies 'days' days and 'age' years in the future.
	// days: contains the distance between today and the event
	// context: used to load the texts; if it is null, English default texts are used.
	// age: the number of years for which the text will be generated.
	// If 'age' is exactly 1 year, the singular text is used, otherwise the plural text.
	public static String daysInTheFuture(int days, Context context, int age) {
		int textId;
		String s;
		if (context == null) {
			if (age == 1)
				s = "In ${days} days and one year"; // If no context is provided
			else
				s = "In ${days} days and ${age} years"; // If no context is provided
		} else {
			if (age == 1)
				textId = R.string.birthday_future_single;
			else
				textId = R.string.birthday_future_multi;

			s = context.getString(textId);
		}
		return TextUtils.replaceParam("age",age,TextUtils.replaceParam("days", days, s));
	}

	/* determineTextForWeeks(int days)
	Determines if 'days' is 0, 1 or -1, in which case the respective values (TODAY, TOMORROW, YESTERDAY) will be returned.
	In all other cases, 'days' is considered in order to determine which of the other enum values will be returned.
	*/
	public static TextForWeeks determineTextForWeeks(int days) {
		if (days == 0)
			return TextForWeeks.TODAY;
		if (days == 1)
			return TextForWeeks.TOMORROW;
		if (days == -1)
			return TextForWeeks.YESTERDAY;
		
		// Only the sign is kept separately, so past and future share the same day, week and month
		// ranges.
		int absDays = Math.abs(days);
		
		boolean inPast = days < 0;
		boolean inFuture = days > 0;
		boolean inFewDays = absDays<=minWeekDays;
		// 14 to 63 days counts as weeks, for example 20 days gives 20/7 = 2 weeks once the callers
		// divide.
		boolean inFewWeeks = (absDays>minWeekDays) && (absDays<=maxWeekDays);
		boolean inManyWeeks = absDays>maxWeekDays;
		
		// TODAY is only a starting value; the three ranges below cover every nonzero distance, so
		// exactly one of the six assignments always replaces it.
		TextForWeeks result = TextForWeeks.TODAY;
		
		if (inFuture && inFewDays) result = TextForWeeks.IN_XX_DAYS;
		if (inPast && inFewDays) result = TextForWeeks.XX_DAYS_AGO;
		
		if (inFuture && inFewWeeks) result = TextForWeeks.IN_XX_WEEKS;
		if (inPast && inFewWeeks) result = TextForWeeks.XX_WEEKS_AGO;

		if (inFuture && inManyWeeks) result = TextForWeeks.IN_XX_MONTHS;
		if (inPast && inManyWeeks) result = TextForWeeks.XX_MONTHS_AGO;
		
		return result;
	}

	/* 
	getTextForEventNotification(Context context, LocalDate date, CalendarType calendarType, String type, int age)
	The text for an event notification is determined. The result depends on the settings (for example the option 'use weeks').
	context: provides the context.
	date: contains the date when the event will take place.
	calendarType: refers to the calendar type that was used to define 'date'.
	type: contains the type of the event (a friend's birthday, a dayOfDeath, ...).
	age: is the number of years of the person to which the event belongs. -99999 is used if the age is irrelevant. 
	*/
	public static String getTextForEventNotification(Context context, LocalDate date, CalendarType calendarType, String type, int age) {
		String value = null;
		LocalDate now = DateClock.today();
		// Positive days means the date is still ahead, negative means it has passed.
		int days = DateDifference.daysBetween(now, date);
		
		boolean useWeeks = UseWeeksPreference.loadUseWeeks(context);
		
		// The template without age is used unless an age is given; the age is filled in before
		// "type" so both placeholders end up replaced.
		String text = context.getString(R.string.event_notification_message);
		if (age != -99999)
			text = TextUtils.replaceParam("age", Integer.toString(age), context.getString(R.string.event_notification_message_with_age));
		text = TextUtils.replaceParam("type", type, text);
		// The relative date is built with -99999 as age so it carries no age; the age only appears
		// through the notification template.
		value = useWeeks?getTextWithYearUsingWeeks(date, -99999, days, context):getTextWithYear(date, -99999, days,context);
		// Trimmed because the relative text is spliced into the middle of the notification
		// template.
		value = value.trim();
		
		DefaultEventInfo eventUtils = new DefaultEventInfo(context);
		value = TextUtils.replaceParam("relativeDate",value,text);
		EventItem item = EventItem.fromDate(date);
		item.setCalendarType(calendarType);
		// The "eventDate" placeholder is looked up in the result after "relativeDate" was
		// inserted, so it may come from either the notification template or the relative text.
		value = TextUtils.replaceParam("eventDate", eventUtils.getHumandReadableDate(item), value);
		
		return value;
	}

	public static String getTextForReminder(Context context, LocalDate day) {
		LocalDate now = DateClock.today();

		String text = context.getResources().getString(R.string.alarm_activity_alarm_reminder_text);

		int days = DateDifference.daysBetween(now, day);
		// On the day itself the reminder text is returned alone, without a distance.
		if (days == 0) return text;
		
		String daysText;
		if (UseWeeksPreference.loadUseWeeks(context))
			daysText = getTextWithoutYearUsingWeeks(day, days, context);
		else
			daysText = getTextWithoutYear(day, days, context);
		
		text = text +", "+daysText;
		return text;
	}

	public static String getTextWithYear(LocalDate date, int age, int daysSinceTheEvent, Context context) {
		String rc = "";
		// Age 0 is treated like "no age" and falls back to the text without a year.
		if (age == -99999 || age == 0)
			rc = getTextWithoutYear(date,daysSinceTheEvent, context);
		else {
			// A negative age means a number of years still ahead; the sign is flipped before it is
			// put in the text.
			if (age >= 0) {
				if (daysSinceTheEvent == 0) {
					rc = context.getString(R.string.today);
					rc = TextUtils.replaceParam("age", age, rc);
				} else if (daysSinceTheEvent == 1) {
					rc = context.getString(R.string.tomorrow);
					rc = TextUtils.replaceParam("age", age, rc);
				} else if (daysSinceTheEvent > 1) {
					rc = context.getString(R.string.birthday);
					rc = TextUtils.replaceParam("days", daysSinceTheEvent, rc);
					rc = TextUtils.replaceParam("age", age, rc);
				} else if (daysSinceTheEvent == -1) {
					rc = context.getString(R.string.yesterday_age);
					rc = TextUtils.replaceParam("age", age, rc);
				} else if (daysSinceTheEvent < -1) {
					rc = context.getString(R.string.birthday_days_in_past);
					rc = TextUtils.replaceParam("days", Math.abs(daysSinceTheEvent), rc);
					rc = TextUtils.replaceParam("age", age, rc);
				} 
			} else {
				// For a negative age only today and future distances produce text; a past distance
				// leaves the result empty.
				if (daysSinceTheEvent == 0) {
					rc = todayInTheFuture(context, -age);
				} else if (daysSinceTheEvent == 1) {
					rc = tomorrowInTheFuture(context, -age);
				} else if (daysSinceTheEvent > 1) {
					rc = daysInTheFuture(daysSinceTheEvent, context, -age);
				}
			}
		}
		return rc;
	}

	private static String todayInTheFuture(Context activity, int age) {
		int textId;
		String s;
		if (activity == null) {
			if (age == 1)
				s = "Today, in one year"; // If no context is provided
			else
				s = "Today, in ${age} years"; // If no context is provided
		} else {
			if (age == 1)
				textId = R.string.today_future_single;
			else
				textId = R.string.today_future_multi;

			s = activity.getString(textId);
		}
		return TextUtils.replaceParam("age",age,s);
	}
	
	private static String tomorrowInTheFuture(Context activity, int age) {
		int textId;
		String s;
		if (activity == null) {
			if (age == 1)
				s = "Tomorrow in one year"; // If no context is provided
			else
				s = "Tomorrow in ${age} years"; // If no context is provided
		} else {
			if (age == 1)
				textId = R.string.tomorrow_future_single;
			else
				textId = R.string.tomorrow_future_multi;

			s = activity.getString(textId);
		}
		return TextUtils.replaceParam("age",age,s);
	}

	private static String weeksInTheFuture(int days, Context activity, int age) {
		int textId;
		// Integer division truncates, for example 20 days give 2 weeks.
		days = days/7;
		String s;
		if (activity == null) {
			if (age == 1)
				s = "In ${weeks} weeks and one year"; // If no context is provided
			else
				s = "In ${weeks} weeks and ${age} years"; // If no context is provided
		} else {
			if (age == 1)
				textId = R.string.birthday_weeks_future_single;
			else
				textId = R.string.birthday_weeks_future_multi;

			s = activity.getString(textId);
		}
		s = TextUtils.replaceParam("age",age,TextUtils.replaceParam("weeks", days, s));
		
		return s;
	}

	private static String monthsInTheFuture(LocalDate date, Context activity, int age) {
		int textId;
		LocalDate now = DateClock.today();
		// Whole calendar months between today and the date, not derived from the day count; the
		// name "days" holds months here.
		int days = Months.monthsBetween(now, date).getMonths();
		String s;
		if (activity == null) {
			if (age == 1)
				s = "In ${months} months and one year"; // If no context is provided
			else
				s = "In ${months} months and ${age} years"; // If no context is provided
		} else {
			if (age == 1)
				textId = R.string.birthday_months_future_single;
			else
				textId = R.string.birthday_months_future_multi;

			s = activity.getString(textId);
		}
		s = TextUtils.replaceParam("age",age,TextUtils.replaceParam("months", days, s));
		
		return s;
	}
	
	public static String getTextWithYearUsingWeeks(LocalDate date, int age, int daysSinceTheEvent, Context context) {
		String rc = "";
		if (age == -99999 || age == 0)
			rc = getTextWithoutYearUsingWeeks(date,daysSinceTheEvent, context);
		else {
			// A negative age switches to the future-year texts, which use their own ranges below.
			if (age < 0)
				rc = getTextWithYearUsingWeeksInTheFuture(date, age, daysSinceTheEvent, context);
			else {
				TextForWeeks textForWeeks = determineTextForWeeks(daysSinceTheEvent);
				LocalDate now = DateClock.today();
				// Past distances are shown as positive numbers; the template itself says "ago".
				int absDays = Math.abs(daysSinceTheEvent);
				int textId;
				int monthDifference;
				String text = "";
				switch (textForWeeks) {
				case TODAY: text = context.getString(R.string.today);break;
				case TOMORROW: text = context.getString(R.string.tomorrow);break;
				case YESTERDAY: text = context.getString(R.string.yesterday_age);break;
				case IN_XX_DAYS: 
					text = TextUtils.replaceParam("days", absDays, context.getString(R.string.birthday));
					break;
				case XX_DAYS_AGO: 
					text = TextUtils.replaceParam("days", absDays, context.getString(R.string.birthday_days_in_past));
					break;
				case IN_XX_WEEKS: 
					text = TextUtils.replaceParam("weeks", absDays/7, context.getString(R.string.birthday_weeks));
					break;
				case XX_WEEKS_AGO: 
					text = TextUtils.replaceParam("weeks", absDays/7, context.getString(R.string.birthday_weeks_in_past));
					break;
				case IN_XX_MONTHS: 
					textId = R.string.birthday_months;
					monthDifference = Months.monthsBetween(now, date).getMonths();
					// monthsBetween is negative for past dates, so the absolute value is shown.
					text = TextUtils.replaceParam("months", Math.abs(monthDifference), context.getString(textId));
					break;
				case XX_MONTHS_AGO:
					textId = R.string.birthday_months_in_past;
					monthDifference = Months.monthsBetween(now, date).getMonths();
					text = TextUtils.replaceParam("months", Math.abs(monthDifference), context.getString(textId));
					break;
				}
				rc = TextUtils.replaceParam("age",age, text);
			}
		}
		
		return rc;		
	}
	
	public static String getTextWithYearUsingWeeksInTheFuture(LocalDate date, int age, int daysSinceTheEvent, Context context) {
		String rc;
		if (daysSinceTheEvent == 0) {
			rc = todayInTheFuture(context, -age);
		} else if (daysSinceTheEvent == 1) {
			rc = tomorrowInTheFuture(context, -age);
		} else if (daysSinceTheEvent > 1 && daysSinceTheEvent <= minWeekDays) {
			rc = daysInTheFuture(daysSinceTheEvent, context, -age);
		} else if (daysSinceTheEvent > minWeekDays && daysSinceTheEvent <= maxWeekDays) {
			rc = weeksInTheFuture(daysSinceTheEvent, context, -age);
		} else {
			rc = monthsInTheFuture(date, context, -age);
		}
		return rc;
	}

	
	public static String getTextWithoutYear(LocalDate date, int daysSinceTheEvent, Context context) {
		String rc = "";
		if (daysSinceTheEvent == 0) {
			rc = context==null?"Today":context.getString(R.string.today_no_age);
		} else if (daysSinceTheEvent == 1) {
			rc = context==null?"Tomorrow":context.getString(R.string.tomorrow_no_age);
		} else if (daysSinceTheEvent > 1) {
			// Without a context English default texts are used; the other methods in weeks mode
			// always need a context.
			rc = context==null?"in ${days} days":context.getString(R.string.birthday_noAge);
			rc = TextUtils.replaceParam("days", daysSinceTheEvent, rc);
		} else if (daysSinceTheEvent == -1) {
			rc = context==null?"Yesterday":context.getString(R.string.yesterday_no_age);
		} else if (daysSinceTheEvent < -1) {
			rc = context==null?"${days} days ago":context.getString(R.string.birthday_in_past_noAge);
			rc = TextUtils.replaceParam("days", Math.abs(daysSinceTheEvent), rc);
		} 
		
		return rc;		
	}

	public static String getTextWithoutYearUsingWeeks(LocalDate date, int daysSinceTheEvent, Context context) {
		String rc = "";
		// A null date gives an empty text, since the month difference could not be computed.
		if (date == null) return rc;
		int weeks = Math.abs(daysSinceTheEvent)/7;
		TextForWeeks textForWeeks = determineTextForWeeks(daysSinceTheEvent);
		LocalDate now = DateClock.today();
		// Computed for every case, though only the two month cases use it.
		int monthDifference = Months.monthsBetween(now, date).getMonths();
		monthDifference = Math.abs(monthDifference);
		
		int textId;
		
		switch (textForWeeks) {
		case TODAY: rc = context.getString(R.string.today_no_age);break;
		case TOMORROW: rc = context.getString(R.string.tomorrow_no_age);break;
		case YESTERDAY: rc = context.getString(R.string.yesterday_no_age);break;
		case IN_XX_DAYS: 
			textId = R.string.birthday_noAge;
			rc = TextUtils.replaceParam("days", Math.abs(daysSinceTheEvent), context.getString(textId));
			break;
		case XX_DAYS_AGO: 
			textId = R.string.birthday_in_past_noAge;
			rc = TextUtils.replaceParam("days", Math.abs(daysSinceTheEvent), context.getString(textId));
			break;
		case IN_XX_WEEKS: 
			textId = R.string.birthday_weeks_noAge;
			rc = TextUtils.replaceParam("weeks", weeks, context.getString(textId));
			break;
		case XX_WEEKS_AGO: 
			textId = R.string.birthday_weeks_in_past_noAge;
			rc = TextUtils.replaceParam("weeks", weeks, context.getString(textId));
			break;
		case IN_XX_MONTHS: 
			textId = R.string.birthday_months_noAge;
			rc = TextUtils.replaceParam("months", monthDifference, context.getString(textId));
			break;
		case XX_MONTHS_AGO:
			textId = R.string.birthday_months_in_past_noAge;
			rc = TextUtils.replaceParam("months", monthDifference, context.getString(textId));
			break;
		}
		
		return rc;
	}
	
}
