/*
 * Converts between Gregorian dates, Hebrew dates and a shared absolute day count, and uses these
 * conversions to find the Gregorian date of a Hebrew anniversary. Gregorian input becomes an
 * absolute number through gregorianToAbsolute, and absoluteToHebrew turns that number into a
 * Hebrew CalendarDate whose month numbering and year type come from the year length given by
 * hebrewElapsedDays. The reverse path runs through hebrewDateToAbsolute and absoluteToGregorian,
 * and both directions offset the count by 347997 so that they round-trip. adjustToYear moves a
 * Hebrew month and day into another Hebrew year, and nextHebrewAnniversary chains these steps to
 * produce a LocalDate.
 */
package com.britevex.calendar;

import org.joda.time.LocalDate;

import com.britevex.calendar.CalendarDate.LeapYearType;

public class HebrewCalendar2 {
	
	/**
	 * Gives a remainder from 0 to n-1 for positive n, even for negative i, because Java's % keeps
	 * the sign of the dividend; for example i = -3, n = 19 gives -3 + 19 = 16.
	 */
	public static int positiveModulo(int i, int n) {
		int result = i % n;
		return result < 0 ? result + n : result;
	}
	
	
	/**
	 * Within this class these fields are read only by toString; the static conversions return
	 * CalendarDate objects instead.
	 */
	public int year;
	public int month;
	public int day;
	
	/**
	 * Index 0 is a header entry so that a month number indexes its name directly; absoluteToHebrew
	 * uses month + 1 for month 7 and later in a non-leap year, which skips We-Adar so that month 7
	 * is named Nisan.
	 */
	static String[] hebrewMonthNames = 
		{"jüd. Monate", "Tischri", "Marcheschan", "Kislev", "Tebet", "Schebat", "Adar", "We-Adar","Nisan", "Iyar", "Siwan", "Tammuz", "Ab", "Elul"};
	static String[] gregorianMonthNames =
		{"hristl. Monate", "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};
	/**
	 * Entries 0 and 1 are picked by a leap-year test in absoluteToGregorian and
	 * hebrewDateFromYear; entries 2 to 7 label Hebrew years of 353, 354, 355, 383, 384 and 385
	 * days in absoluteToHebrew.
	 */
	static String[] yearTypeNames =
		{"Gemeinjahr", "Schaltjahr", "mangelhaftes Gemeinjahr", "regelmässiges Gemeinjahr", "überzähliges Gemeinjahr", "mangelhaftes Schaltjahr",
		 "regelmässiges Schaltjahr", "überzähliges Schaltjahr"};
	
	
	/**
	 * The difference in Hebrew year numbers; both dates are first converted from Gregorian.
	 */
	public static int yearsBetween(LocalDate start, LocalDate end) {
		CalendarDate hebrewStart =  hebrewDateFromGregorian(start.getDayOfMonth(), start.getMonthOfYear(), start.getYear());
		CalendarDate hebrewEnd =  hebrewDateFromGregorian(end.getDayOfMonth(), end.getMonthOfYear(), end.getYear());
		// Counts the Hebrew new years between the two dates, not whole elapsed years: a start on
		// the last day of a Hebrew year and an end on the next day already give 1.
		return hebrewEnd.getYear() - hebrewStart.getYear();
	}
	
	/**
	 * The argument is treated as an absolute day number, as normalizeHebrewDate passes it; adding
	 * julianCorrection lets absoluteToGregorian split it with plain 365.25-day years. Example:
	 * 2451605 plus a correction of 13 gives 2451618, which comes out as 1 March 2000.
	 */
	public static CalendarDate hebrewDateFromYear(int year) {
 		CalendarDate gDate = absoluteToGregorian(year + julianCorrection(year));
 		// Replaces the label that absoluteToGregorian set, using the Gregorian leap rule on the
 		// resulting year.
 		if (isGregorianLeapYear(gDate.year))
 			gDate.label = yearTypeNames[0]; // 0 Gemeinjahr
 		else
 			gDate.label = yearTypeNames[1]; //  1 Schaltjahr
		return gDate;
	}
	
	
	/**
	 * Returns a Hebrew date with months numbered from Tishri = 1 and the year type taken from the
	 * year's length.
	 */
	public static CalendarDate hebrewDateFromGregorian(int day, int month, int year) {
		return absoluteToHebrew(gregorianToAbsolute(day, month, year));
	}
	
	/**
	 * Takes a Hebrew day, month and year and returns the matching Gregorian CalendarDate; a day
	 * past a month's end rolls into the next month, so Cheshvan 30 in a 354-day year gives the
	 * same result as Kislev 1.
	 */
	public static CalendarDate normalizeHebrewDate(int day, int month, int year) {
		return hebrewDateFromYear(hebrewDateToAbsolute(day, month, year));
	}
	
	public static CalendarDate normalizeHebrewDate(CalendarDate date) {
		return normalizeHebrewDate(date.getDay(), date.getMonth(), date.getYear());
	}
	
	/**
	 * Takes year and leap type from currentdate and renumbers months around Adar when only one of
	 * the two years has a leap month. newday starts at 1 and keeps that value when a 30th day is
	 * moved to the first day of the next month.
	 */
	public static CalendarDate adjustToYear(CalendarDate date, CalendarDate currentdate) {
		int newmonth = date.month;
		int day = date.day;
		int newday = 1;
		int newyear = currentdate.year;
		boolean leap1 = isLeapYear(date);
		boolean leap2 = isLeapYear(currentdate);
		boolean differentLeapYear = leap1 != leap2;
		// Case 1:  Shifting forward to Leap Year: 	Add month
		if (differentLeapYear && leap2)
		{

			// Months before Adar keep their number; Adar (6) and later shift up by one, so a
			// non-leap Adar becomes We-Adar (7) and Nisan (7) becomes 8.
			if (date.month < 6)
			{

			}
			else
			{
				newmonth = newmonth + 1;
			}
		}
		// Case 2:  Going back to Regular Year
		// Subtract one Month number
		// Edge case:  Adar II
		else if (differentLeapYear && !leap2)
		{

			// Adar (6) keeps its number and We-Adar (7) and later drop by one, so both Adar months
			// of a leap year map onto the single Adar of the target year.
			if (date.month < 7)   // Before Adar II
			{

			}	else
			{
				newmonth = newmonth - 1;
			}
			// going to a non-leap year and on Adar 30 => Nisan 1
			if (newmonth == 6 && day == 30)
			{
				newmonth = 7;
				day = 1;
			}
		}

		// Cheshvan 30 and Kislev 30 exist only in some year lengths, so these two months are
		// checked against the target year's type.
		boolean inCheshvan = (newmonth == 2) || (newmonth == 3);  // Cheshvan or Kislev
		if (inCheshvan)
		{
		// Example: Cheshvan 30 moved into a year that is not long becomes month 3 with newday
		// still 1, that is Kislev 1.
		if (newmonth == 2 && day == 30)
	  {
	  	// check for edge cases. If the target year is a long year, stay in Marcheshvan.
			// (we're already correcting for switching into a non-leap year)
			if (isLongYear(currentdate.leapType))
			{
					newday = day;

			}
			else newmonth = newmonth + 1;

	}
	// Kislev 30 does not exist in a short year
	else if (newmonth == 3 && day == 30 && isShortYear(currentdate.leapType))
	{
			// Kislev 30 in a short target year becomes Tevet 1, again through the unchanged newday
			// of 1.
			newmonth = newmonth + 1;

	} else  newday = day;

		}
		else
	{
	 	newday = day;
	}
		// Labels are left empty; nextHebrewAnniversary passes the result through
		// normalizeHebrewDate to get a Gregorian date.
		return new CalendarDate(newday, newmonth, newyear, "", "", currentdate.leapType);
	}

	/**
	 * Today's own date counts as not yet passed. Passing is judged by month number within a Hebrew
	 * year that starts at Tishri, so an anniversary in Elul can still lie ahead when now is in
	 * Nisan.
	 */
	public static LocalDate nextHebrewAnniversary(int day, int month, int year, LocalDate now) {
		CalendarDate hebrewDate = hebrewDateFromGregorian(day, month, year);
		CalendarDate nowHebrewDate = hebrewDateFromGregorian(now.getDayOfMonth(), now.getMonthOfYear(), now.getYear());
		CalendarDate newDate = adjustToYear(hebrewDate, nowHebrewDate);

		boolean hasPassed = false;
		if (newDate.month < nowHebrewDate.getMonth()) hasPassed = true;
		else if ((newDate.month == nowHebrewDate.getMonth()) && (newDate.day < nowHebrewDate.getDay())) hasPassed = true;
		// normalizeHebrewDate(1, 1, year + 1) gives the Gregorian date of the next Tishri 1, and
		// converting it back yields a Hebrew date carrying next year's leap type, which
		// adjustToYear needs.
		if (hasPassed)
		{
			// search from the beginning of the next year
			CalendarDate yearHebrewDate = normalizeHebrewDate(1,1,nowHebrewDate.year + 1);
			CalendarDate nowHebrewDate2 = hebrewDateFromGregorian(yearHebrewDate.day, yearHebrewDate.month, yearHebrewDate.year);
			newDate = adjustToYear(hebrewDate, nowHebrewDate2);
		}
		// After this step day, month and year are Gregorian, which is what LocalDate expects.
		CalendarDate newDateNormalized = normalizeHebrewDate(newDate.day, newDate.month, newDate.year);
		LocalDate newLD =  new LocalDate(newDateNormalized.year, newDateNormalized.month, newDateNormalized.day);
		return newLD;
	}
	
	/**
	 * Short years are the 353- and 383-day lengths in absoluteToHebrew's mapping.
	 */
	private static boolean isShortYear(LeapYearType leapType)
	{
	return ((leapType == LeapYearType.ShortNonLeapYear)
		 || (leapType == LeapYearType.ShortLeapYear));
	}
	 /**
	  * Correction added by hebrewDateFromYear before absoluteToGregorian; temp / 146097 is integer
	  * division, so that floor acts on a truncated value. For temp = 730486 the result is 20 - 5 -
	  * 2 = 13.
	  */
	 public static int julianCorrection(int year)
	 {
	 int temp = (year - 1721119);
	 return (int) (Math.floor(temp / 36524.25) - Math.floor(temp / 146097) - 2);
	 }
	 

	public static CalendarDate convertGregorian(CalendarDate date)
		{
				return absoluteToHebrew(gregorianToAbsolute(date.getDay(), date.getMonth(), date.getYear()));
		}

	/**
	 * Long years are the 355- and 385-day lengths in absoluteToHebrew's mapping.
	 */
	private static boolean isLongYear(LeapYearType leapType)
	{
						return ((leapType == LeapYearType.LongNonLeapYear)
		 			|| (leapType == LeapYearType.LongLeapYear));
				}

	/**
	 * Starts from hebrewElapsedDays(year) and a 30/29 alternation from Tishri (month 1 adds 0, 2
	 * adds 30, 3 adds 59, 4 adds 89), then corrects by year length; with the 347997 offset, Tishri
	 * 1 maps back to day of year 1 in absoluteToHebrew.
	 */
	public static int hebrewDateToAbsolute(int day, int month, int year)
	{
		int daysToNewYear = hebrewElapsedDays(year);
		int daysInYear = hebrewElapsedDays(year + 1) - daysToNewYear;
		int temp = daysToNewYear + (int) Math.floor(29.5 * (month - 1) + 0.5) + day;
		// corrections depending on the length of the year
		boolean isCheshvanShort = (daysInYear == 353);
		// A 353-day year has a 29-day Kislev, so months after Kislev start a day earlier than the
		// base pattern; a 355-day year has a 30-day Cheshvan, so months after Cheshvan start a day
		// later.
		if (isCheshvanShort && (month > 3)) temp-- ;
		boolean isKislevLong = (daysInYear == 355);
		if (isKislevLong && month > 2) temp++;
		boolean isCheshvanLong = (daysInYear == 383);
		if (isCheshvanLong && month > 3)
			temp-- ;
		if (isCheshvanLong && ((month == 7) || (month == 9) || (month == 11) || (month == 13)))
			temp++ ;
		boolean isKislevLong2 = (daysInYear == 384);
		if (isKislevLong2 && ((month == 7) || (month == 9) || (month == 11) || (month == 13)))
			temp++ ;
		boolean isKislevShort = (daysInYear == 385);
		if (isKislevShort && (month > 2))
			temp++ ;
		boolean isKislevShort2 = (daysInYear == 385);
		if (isKislevShort2 && ((month == 7) || (month == 9) || (month == 11) || (month == 13)))
			temp++ ;
		return temp + 347997;
		}
	 /**
	  * Splits a day count into 365.25-day years and 30.6-day months counted from March, inverting
	  * gregorianToAbsolute without its century correction. Example: 2451618 - 1721117 = 730501
	  * gives root 2000, day of year 1, top 0, day 1 and month 3, that is 1 March 2000.
	  */
	 public static CalendarDate absoluteToGregorian(int absolute)
	     {
		 absolute = absolute - 1721117;
		 int root = (int) Math.floor((absolute - 0.2) / 365.25);
		 int year = (int) (absolute - Math.floor(root * 365.25));
		 int top = (int) Math.floor((year - 0.5) / 30.6);
		 int day = year - (int) Math.floor((top * 30.6 + 0.5));
		 int year2 = root;
		 int month = top + 2 + 1;
		 // Counted from March, January and February come out as 13 and 14 and belong to the next
		 // calendar year.
		 if (month > 12) { month = month - 12; year2 = year2 + 1; }
		 String months = gregorianMonthNames[month];
		 int leapLabel = isJulianLeapYear(year2);
		 String yearLabels = yearTypeNames[leapLabel];
		 LeapYearType leapType = CalendarDate.leapYearTypeOf(leapLabel);
		 return new CalendarDate(day, month, year2, months, yearLabels, leapType);
	     }

	public static boolean isLeapYear(CalendarDate date)
	{
	   return (((date.leapType == LeapYearType.NormalLeapYear)
	  ||  (date.leapType == LeapYearType.ShortLeapYear)
		||  (date.leapType == LeapYearType.LongLeapYear)));
	}

 	/**
 	 * Starting the year in March puts February's leap day at the end of the counting year; floor(m
 	 * * 30.6 + 0.5) gives the days of whole months since March (31, 61, 92, ...). Example: 1 March
 	 * 2000 gives 1 + 0 + 730500 + 1721117 - 13 = 2451605.
 	 */
 	protected static int gregorianToAbsolute(int day, int month, int year)
	   {
		 int m = month - 1 - 2;// March becomes month 0
		 if (m < 0) { m = m + 12; year = year - 1; }
		 double root = Math.floor(year * 365.25);
		 double temp = Math.floor(m * 30.6 + 0.5);
		 return (int) (day + temp + root + 1721117 - gregorianCorrection(year));
	     }
	
	/**
	 * 2000 is a leap year and 1900 is not, since a century year must also divide by 400.
	 */
	public static boolean isGregorianLeapYear(int year)
	{ return ((year % 4 == 0) && ((year % 400 == 0)
	     || (!(year % 100 == 0))))? true : false;
	}

	/**
	 * Seven of every 19 years are leap years; for 5784, 7 * 5784 + 1 = 40489 = 19 * 2131,
	 * remainder 0, so 1 is returned.
	 */
	public static int isHebrewLeapYear(int year)
	{
	  if (positiveModulo((7 * year + 1), 19) < 7 ) return 1; else return 0;
	}

	public static int isJulianLeapYear(int year)
	{
	  if (year % 4 == 0) return 1; else return 0;
	}

	/**
	 * For positive years this is centuries minus four-century groups minus 2; 1900 and 2000 both
	 * give 13.
	 */
	protected static int gregorianCorrection(int year)
	   {
		 return (int) (Math.floor(year / 100) - Math.floor(year / 400) - 2);
	    }

	public static int hebrewElapsedDays(int year)// day number of the first day of the given Hebrew year
	{
				int year2 = year - 1;
				// Splits the elapsed years into 19-year cycles (root) and the year within the
				// cycle (top); floor(top * 0.37 + 0.06) adds the leap months already passed in the
				// current cycle.
				int root = (int) Math.floor(year2/ 19);
				int top = positiveModulo(year2, 19);
				int temp = (int) Math.floor((top * 0.37 + 0.06)) + top * 12;
				// Time is kept as days plus parts, 25920 parts to a day: 29 days and 13753 parts
				// per month and 6939 days and 17875 parts per cycle, plus 5604 parts at the start;
				// whole days carried out of the parts go into root2.
				int temp2 = temp * 13753 + root * 17875 + 5604  ;
				int root2 = temp * 29 + root * 6939 + (int) Math.floor(temp2 / 25920);
				top = positiveModulo(temp2, 25920);
				// A remainder above 19439 parts, that is at least 18 of the 24 hours, moves the
				// new year one day later.
				if (top > 19439)
						root2 = root2 + 1;
				//  postponements of the new year
				int dayOfLast2 = positiveModulo(root2, 7);
				// Weekday remainders 2, 4 and 6 also move it a day; dayOfLast2 is taken before
				// this step, so the rules below test the weekday before the move.
				if ((dayOfLast2 == 2) || (dayOfLast2 == 4) || (dayOfLast2 == 6))
						root2 = root2 + 1;
				int leapYear = isHebrewLeapYear(year2 + 1);
				// A non-leap year landing on remainder 1 with 9924 to 19439 parts moves by two
				// days.
				if ((leapYear == 0) && (dayOfLast2 == 1)
				&& (top > 9923)
				&& (top < 19440))
						root2 = root2 + 2;
				// A year after a leap year, on remainder 0 with 16789 to 19439 parts, moves by one
				// day.
				int leapYear2 = isHebrewLeapYear(year2);
				if (leapYear2 == 1 && dayOfLast2 == 0
				&& top > 16788
				&& top < 19440)
						root2 = root2 + 1;
				return root2;
	}

	/**
	 * Estimates the year from a mean month of 29.53059414 days and 12.36842105 months per year,
	 * corrects it against hebrewElapsedDays, then splits the 1-based day of year d by year length;
	 * month = floor((d - 0.6) / 29.5) + 1 assumes alternating 30- and 29-day months, so d is first
	 * shifted to fit.
	 */
	protected static CalendarDate absoluteToHebrew(int absolute)
	{
				String yearLabels  = "";
				String monthLabels = "";
				absolute = absolute - 347997;
				int date = (int) Math.floor(absolute / 29.53059414);
				int root = (int) Math.floor((date - 1) / 235);
				int top = date - root * 235 ;
				int year = root * 19 + (int) Math.floor(((top + 0.94) / 12.36842105)) + 1;
				int totalDaysToNewYear = hebrewElapsedDays(year);
				int daysToNewYear2 = totalDaysToNewYear + 1;
				
				if (daysToNewYear2 > absolute) {
					//  estimated year is one too late
					year = year -1;
					totalDaysToNewYear = hebrewElapsedDays(year);
				}
				int daysInYear = absolute - totalDaysToNewYear;
				// A zero day of year moves back one more year, so the date becomes that year's
				// last day.
				if (daysInYear == 0) {
					year = year -1;
					totalDaysToNewYear = hebrewElapsedDays(year);
					daysInYear = absolute - totalDaysToNewYear;
				}
				int originalDaysInYear = daysInYear;
				int lengthOfYear = hebrewElapsedDays(year + 1) - totalDaysToNewYear;
				CalendarDate.LeapYearType lyType = LeapYearType.NoLeapYear;
				int day = 0;
				int month = top;
				//  year types: 353, 354, 355              short, normal, long
				//              383, 384, 385              short, normal, long
				if (lengthOfYear == 353) {
						yearLabels = yearTypeNames[2];
						lyType = LeapYearType.ShortNonLeapYear;
						// Kislev has 29 days here, so days after day 88 move up by one; d = 89
						// becomes 90, which gives month 4, day 90 - 89 = 1, Tevet 1.
						if (daysInYear > 88)
								daysInYear = daysInYear + 1;
						month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
						day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
						month = month + 1   ;
						if (month < 7)   monthLabels = hebrewMonthNames[month];
						else   monthLabels = hebrewMonthNames[month + 1];
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				if (lengthOfYear == 354) {
						yearLabels = yearTypeNames[3];
						lyType = LeapYearType.NormalNonLeapYear;
						month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
						day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
						month = month + 1;
						if (month < 7)
								monthLabels = hebrewMonthNames[month];
						else
								monthLabels = hebrewMonthNames[month + 1];						
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				
				if (lengthOfYear == 355)
				{
						yearLabels = yearTypeNames[4];
						lyType = LeapYearType.LongNonLeapYear;
						// Cheshvan has 30 days here, so days after day 60 move down by one; day 60
						// itself would come out as Kislev 1 (floor(59.4 / 29.5) = 2), hence the
						// override below.
						if (daysInYear > 60)
								daysInYear = daysInYear - 1;
						month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
						day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
						month = month + 1;
						if (originalDaysInYear == 60)
						{
								day = 30;   //  put it on Marcheschan 30
								month = 2;
						}
						if (month < 7)
								monthLabels = hebrewMonthNames[month];
						else
								monthLabels = hebrewMonthNames[month + 1];
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				
				if (lengthOfYear == 383)
				{
						yearLabels = yearTypeNames[5];
						lyType = LeapYearType.ShortLeapYear;
						if (daysInYear > 88)
								daysInYear = daysInYear + 1;
						// Days 1 to 148 cover Tishri to Shevat; later days are counted again from
						// 1 and numbered from month 6, so day 149 becomes Adar day 1.
						if (daysInYear > 148)
						{
							daysInYear = daysInYear - 148;
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
							month = month + 6;
						}
						else
						{
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
							month = month + 1;
						}
						monthLabels = hebrewMonthNames[month];
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				
				if (lengthOfYear == 384)
				{
						yearLabels = yearTypeNames[6];
						lyType = LeapYearType.NormalLeapYear;
						if (daysInYear > 148)
						{
							daysInYear = daysInYear - 148;
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
							month = month + 6;
						}
						else
						{
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int)Math.floor(month * 29.5 + 0.5);
							month = month + 1;
						}

						monthLabels = hebrewMonthNames[month];
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				if (lengthOfYear == 385)
				{
						yearLabels = yearTypeNames[7];
						lyType = LeapYearType.LongLeapYear;
						// Same Cheshvan shift and day-60 override as in the 355-day case.
						if (daysInYear > 60)
								daysInYear = daysInYear - 1;
						if (daysInYear > 148)
						{
							daysInYear = daysInYear - 148;
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
							month = month + 6;
						}
						else
						{
							month = (int) Math.floor(((daysInYear - 0.6) / 29.5));
							day = daysInYear - (int) Math.floor(month * 29.5 + 0.5);
							month = month + 1;
						}
						if (originalDaysInYear == 60)
						{
								day = 30;  //  put it on Marcheschan 30
								month = 2;
						}
						monthLabels = hebrewMonthNames[month];
						return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
				}
				// Any other length returns empty labels, NoLeapYear, day 0 and the month estimate
				// top.
				return new CalendarDate(day, month, year, monthLabels, yearLabels, lyType);
	}

	@Override
	public String toString()
	{
		// Formats year-month-day without zero padding, e.g. 5784-7-1.
		return Integer.toString(year) +  "-" +  Integer.toString(month) + "-" + Integer.toString(day);
	}



}
