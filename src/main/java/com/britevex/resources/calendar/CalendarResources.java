/*
 * Gives calendar code one place to look up the Android string resource IDs for day, weekday and
 * month names, copying each from com.britevex.R.string into a public static final int. The IDs are
 * grouped by calendar system and numbered from 1. A caller wanting month n of a calendar picks the
 * field with that suffix, because the file holds no lookup by number. The fields are set once when
 * the nested holder initialises and never change afterwards.
 */
package com.britevex.resources.calendar;

import com.britevex.R;

/**
 * Only wraps the nested holder; it declares no fields or methods of its own, so every lookup goes
 * through CalendarNameResources.
 */
public final class CalendarResources
{
	/**
	 * Carries no instance state: every member is a static int read through the class name, for
	 * example CalendarResources.CalendarNameResources.january.
	 */
	public static final class CalendarNameResources
	{
	    /**
	     * Referenced through the imported R class, so these constants follow whatever
	     * com.britevex.R is on the build path. They are compile-time copies taken when the class
	     * loads.
	     */
	    public static final int day_1= R.string.day_1;
	    /**
	     * day_1 to day_7 form a set of seven, each read from its own R.string entry, so each
	     * position can have its own text.
	     */
	    public static final int day_2= R.string.day_2;
	    public static final int day_3= R.string.day_3;
	    public static final int day_4= R.string.day_4;
	    public static final int day_5= R.string.day_5;
	    public static final int day_6= R.string.day_6;
	    public static final int day_7= R.string.day_7;

		/**
		 * weekday_1 to weekday_7 are a second set of seven kept apart from the day set. The same
		 * position in the two sets can resolve to different text, so pick the set that matches the
		 * label being shown.
		 */
		public static final int weekday_1= R.string.weekday_1;
		public static final int weekday_2= R.string.weekday_2;
		public static final int weekday_3= R.string.weekday_3;
		public static final int weekday_4= R.string.weekday_4;
		public static final int weekday_5= R.string.weekday_5;
		public static final int weekday_6= R.string.weekday_6;
		public static final int weekday_7= R.string.weekday_7;	

		/**
		 * The Buddhist set has twelve entries, numbered 1 to 12.
		 */
		public static final int buddhist_month_1= R.string.buddhist_month_1;
		public static final int buddhist_month_2= R.string.buddhist_month_2;
		public static final int buddhist_month_3= R.string.buddhist_month_3;
		public static final int buddhist_month_4= R.string.buddhist_month_4;
		public static final int buddhist_month_5= R.string.buddhist_month_5;
		public static final int buddhist_month_6= R.string.buddhist_month_6;
		public static final int buddhist_month_7= R.string.buddhist_month_7;
		public static final int buddhist_month_8= R.string.buddhist_month_8;
		public static final int buddhist_month_9= R.string.buddhist_month_9;
		public static final int buddhist_month_10= R.string.buddhist_month_10;
		public static final int buddhist_month_11= R.string.buddhist_month_11;
		public static final int buddhist_month_12= R.string.buddhist_month_12;		
	
		/**
		 * The Coptic set runs to thirteen entries, unlike the twelve-entry sets. A range check
		 * written for twelve months would reject coptic_month_13.
		 */
		public static final int coptic_month_1= R.string.coptic_month_1;
		public static final int coptic_month_2= R.string.coptic_month_2;
		public static final int coptic_month_3= R.string.coptic_month_3;
		public static final int coptic_month_4= R.string.coptic_month_4;
		public static final int coptic_month_5= R.string.coptic_month_5;
		public static final int coptic_month_6= R.string.coptic_month_6;
		public static final int coptic_month_7= R.string.coptic_month_7;
		public static final int coptic_month_8= R.string.coptic_month_8;
		public static final int coptic_month_9= R.string.coptic_month_9;
		public static final int coptic_month_10= R.string.coptic_month_10;
		public static final int coptic_month_11= R.string.coptic_month_11;
		public static final int coptic_month_12= R.string.coptic_month_12;		
		public static final int coptic_month_13= R.string.coptic_month_13;	
		
		/**
		 * The Ethiopic set also has thirteen entries, numbered 1 to 13, matching the Coptic set in
		 * count.
		 */
		public static final int ethiopic_month_1= R.string.ethiopic_month_1;
		public static final int ethiopic_month_2= R.string.ethiopic_month_2;
		public static final int ethiopic_month_3= R.string.ethiopic_month_3;
		public static final int ethiopic_month_4= R.string.ethiopic_month_4;
		public static final int ethiopic_month_5= R.string.ethiopic_month_5;
		public static final int ethiopic_month_6= R.string.ethiopic_month_6;
		public static final int ethiopic_month_7= R.string.ethiopic_month_7;
		public static final int ethiopic_month_8= R.string.ethiopic_month_8;
		public static final int ethiopic_month_9= R.string.ethiopic_month_9;
		public static final int ethiopic_month_10= R.string.ethiopic_month_10;
		public static final int ethiopic_month_11= R.string.ethiopic_month_11;
		public static final int ethiopic_month_12= R.string.ethiopic_month_12;		
		public static final int ethiopic_month_13= R.string.ethiopic_month_13;
		
		/**
		 * The Hebrew set is numbered 1 to 13, and one further entry follows outside that
		 * numbering.
		 */
		public static final int hebrew_month_1= R.string.hebrew_month_1;
		public static final int hebrew_month_2= R.string.hebrew_month_2;
		public static final int hebrew_month_3= R.string.hebrew_month_3;
		public static final int hebrew_month_4= R.string.hebrew_month_4;
		public static final int hebrew_month_5= R.string.hebrew_month_5;
		public static final int hebrew_month_6= R.string.hebrew_month_6;
		public static final int hebrew_month_7= R.string.hebrew_month_7;
		public static final int hebrew_month_8= R.string.hebrew_month_8;
		public static final int hebrew_month_9= R.string.hebrew_month_9;
		public static final int hebrew_month_10= R.string.hebrew_month_10;
		public static final int hebrew_month_11= R.string.hebrew_month_11;
		public static final int hebrew_month_12= R.string.hebrew_month_12;		
		public static final int hebrew_month_13= R.string.hebrew_month_13;	
		/**
		 * This entry sits outside the 1 to 13 numbering, so a caller cannot reach it from a month
		 * number alone. Code showing Hebrew month 6 has to choose between this field and
		 * hebrew_month_6 itself.
		 */
		public static final int hebrew_month_6_no_leap= R.string.hebrew_month_6_no_leap;	

		/**
		 * The Islamic set has twelve entries, numbered 1 to 12.
		 */
		public static final int islam_month_1= R.string.islam_month_1;
		public static final int islam_month_2= R.string.islam_month_2;
		public static final int islam_month_3= R.string.islam_month_3;
		public static final int islam_month_4= R.string.islam_month_4;
		public static final int islam_month_5= R.string.islam_month_5;
		public static final int islam_month_6= R.string.islam_month_6;
		public static final int islam_month_7= R.string.islam_month_7;
		public static final int islam_month_8= R.string.islam_month_8;
		public static final int islam_month_9= R.string.islam_month_9;
		public static final int islam_month_10= R.string.islam_month_10;
		public static final int islam_month_11= R.string.islam_month_11;
		public static final int islam_month_12= R.string.islam_month_12;		
	
		/**
		 * The Gregorian months are named rather than numbered, so code that builds a field from a
		 * numeric suffix cannot reach them that way. Their declared order, january to december, is
		 * the only link to month numbers 1 to 12.
		 */
		public static final int january= R.string.january;
		public static final int february= R.string.february;		
		public static final int march= R.string.march;
		public static final int april= R.string.april;
		public static final int may= R.string.may;
		public static final int june= R.string.june;
		public static final int july= R.string.july;	
		public static final int august= R.string.august;
		public static final int september= R.string.september;
		public static final int october= R.string.october;
		public static final int november= R.string.november;
		/**
		 * Each field must resolve to an existing R.string member, or this class fails to compile.
		 * Adding a name therefore means adding the string resource first.
		 */
		public static final int december= R.string.december;		
	}
}
