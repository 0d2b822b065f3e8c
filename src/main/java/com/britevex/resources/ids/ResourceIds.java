/*
 * Collects Android resource IDs under two holders: DateNameResources for date-related strings and
 * PhotoResources for placeholder drawables. The day, weekday and month constants read the same
 * com.britevex.R.string fields as CalendarResources.CalendarNameResources, so within one build the
 * two copies hold equal values and either can be used. DateNameResources also carries a general
 * date string, a notification string and five date-format strings. PhotoResources points at three
 * drawables. Each field is set once when its holder class initialises and is not changed
 * afterwards.
 */
package com.britevex.resources.ids;

/**
 * Groups two independent nested holders. Each nested class initialises on its own first use, so
 * reading PhotoResources does not initialise DateNameResources.
 */
public final class ResourceIds
{
	/**
	 * Every field is a plain int copied from com.britevex.R at class initialisation. The values
	 * change whenever resources are regenerated, so they are only valid within the same build and
	 * must never be persisted or compared across builds.
	 */
	public static final class DateNameResources
	{
	    /**
	     * The fully qualified com.britevex.R names the same class that the calendar file imports.
	     * So day_1 here equals CalendarNameResources.day_1, and the same holds for every other
	     * shared name.
	     */
	    public static final int day_1=com.britevex.R.string.day_1;
	    public static final int day_2=com.britevex.R.string.day_2;
	    public static final int day_3=com.britevex.R.string.day_3;
	    public static final int day_4=com.britevex.R.string.day_4;
	    public static final int day_5=com.britevex.R.string.day_5;
	    public static final int day_6=com.britevex.R.string.day_6;
	    public static final int day_7=com.britevex.R.string.day_7;

		/**
		 * weekday_1 to weekday_7 are a separate set of seven from day_1 to day_7. Each reads its
		 * own R.string entry, so the same position in the two sets can differ.
		 */
		public static final int weekday_1=com.britevex.R.string.weekday_1;
		public static final int weekday_2=com.britevex.R.string.weekday_2;
		public static final int weekday_3=com.britevex.R.string.weekday_3;
		public static final int weekday_4=com.britevex.R.string.weekday_4;
		public static final int weekday_5=com.britevex.R.string.weekday_5;
		public static final int weekday_6=com.britevex.R.string.weekday_6;
		public static final int weekday_7=com.britevex.R.string.weekday_7;	

		/**
		 * The Buddhist set has twelve entries, numbered 1 to 12.
		 */
		public static final int buddhist_month_1=com.britevex.R.string.buddhist_month_1;
		public static final int buddhist_month_2=com.britevex.R.string.buddhist_month_2;
		public static final int buddhist_month_3=com.britevex.R.string.buddhist_month_3;
		public static final int buddhist_month_4=com.britevex.R.string.buddhist_month_4;
		public static final int buddhist_month_5=com.britevex.R.string.buddhist_month_5;
		public static final int buddhist_month_6=com.britevex.R.string.buddhist_month_6;
		public static final int buddhist_month_7=com.britevex.R.string.buddhist_month_7;
		public static final int buddhist_month_8=com.britevex.R.string.buddhist_month_8;
		public static final int buddhist_month_9=com.britevex.R.string.buddhist_month_9;
		public static final int buddhist_month_10=com.britevex.R.string.buddhist_month_10;
		public static final int buddhist_month_11=com.britevex.R.string.buddhist_month_11;
		public static final int buddhist_month_12=com.britevex.R.string.buddhist_month_12;		
	
		/**
		 * The Coptic set has thirteen entries, so month-range checks that allow only twelve would
		 * exclude coptic_month_13.
		 */
		public static final int coptic_month_1=com.britevex.R.string.coptic_month_1;
		public static final int coptic_month_2=com.britevex.R.string.coptic_month_2;
		public static final int coptic_month_3=com.britevex.R.string.coptic_month_3;
		public static final int coptic_month_4=com.britevex.R.string.coptic_month_4;
		public static final int coptic_month_5=com.britevex.R.string.coptic_month_5;
		public static final int coptic_month_6=com.britevex.R.string.coptic_month_6;
		public static final int coptic_month_7=com.britevex.R.string.coptic_month_7;
		public static final int coptic_month_8=com.britevex.R.string.coptic_month_8;
		public static final int coptic_month_9=com.britevex.R.string.coptic_month_9;
		public static final int coptic_month_10=com.britevex.R.string.coptic_month_10;
		public static final int coptic_month_11=com.britevex.R.string.coptic_month_11;
		public static final int coptic_month_12=com.britevex.R.string.coptic_month_12;		
		public static final int coptic_month_13=com.britevex.R.string.coptic_month_13;	
		
		/**
		 * The Ethiopic set likewise has thirteen entries, numbered 1 to 13.
		 */
		public static final int ethiopic_month_1=com.britevex.R.string.ethiopic_month_1;
		public static final int ethiopic_month_2=com.britevex.R.string.ethiopic_month_2;
		public static final int ethiopic_month_3=com.britevex.R.string.ethiopic_month_3;
		public static final int ethiopic_month_4=com.britevex.R.string.ethiopic_month_4;
		public static final int ethiopic_month_5=com.britevex.R.string.ethiopic_month_5;
		public static final int ethiopic_month_6=com.britevex.R.string.ethiopic_month_6;
		public static final int ethiopic_month_7=com.britevex.R.string.ethiopic_month_7;
		public static final int ethiopic_month_8=com.britevex.R.string.ethiopic_month_8;
		public static final int ethiopic_month_9=com.britevex.R.string.ethiopic_month_9;
		public static final int ethiopic_month_10=com.britevex.R.string.ethiopic_month_10;
		public static final int ethiopic_month_11=com.britevex.R.string.ethiopic_month_11;
		public static final int ethiopic_month_12=com.britevex.R.string.ethiopic_month_12;		
		public static final int ethiopic_month_13=com.britevex.R.string.ethiopic_month_13;
		
		/**
		 * The Hebrew set is numbered 1 to 13, with one extra month-6 entry declared after it.
		 */
		public static final int hebrew_month_1=com.britevex.R.string.hebrew_month_1;
		public static final int hebrew_month_2=com.britevex.R.string.hebrew_month_2;
		public static final int hebrew_month_3=com.britevex.R.string.hebrew_month_3;
		public static final int hebrew_month_4=com.britevex.R.string.hebrew_month_4;
		public static final int hebrew_month_5=com.britevex.R.string.hebrew_month_5;
		public static final int hebrew_month_6=com.britevex.R.string.hebrew_month_6;
		public static final int hebrew_month_7=com.britevex.R.string.hebrew_month_7;
		public static final int hebrew_month_8=com.britevex.R.string.hebrew_month_8;
		public static final int hebrew_month_9=com.britevex.R.string.hebrew_month_9;
		public static final int hebrew_month_10=com.britevex.R.string.hebrew_month_10;
		public static final int hebrew_month_11=com.britevex.R.string.hebrew_month_11;
		public static final int hebrew_month_12=com.britevex.R.string.hebrew_month_12;		
		public static final int hebrew_month_13=com.britevex.R.string.hebrew_month_13;	
		/**
		 * This entry lies outside the numeric run, so a month number alone cannot select it. A
		 * caller showing Hebrew month 6 must choose between this field and hebrew_month_6.
		 */
		public static final int hebrew_month_6_no_leap=com.britevex.R.string.hebrew_month_6_no_leap;	

		/**
		 * The Islamic set has twelve entries, numbered 1 to 12.
		 */
		public static final int islam_month_1=com.britevex.R.string.islam_month_1;
		public static final int islam_month_2=com.britevex.R.string.islam_month_2;
		public static final int islam_month_3=com.britevex.R.string.islam_month_3;
		public static final int islam_month_4=com.britevex.R.string.islam_month_4;
		public static final int islam_month_5=com.britevex.R.string.islam_month_5;
		public static final int islam_month_6=com.britevex.R.string.islam_month_6;
		public static final int islam_month_7=com.britevex.R.string.islam_month_7;
		public static final int islam_month_8=com.britevex.R.string.islam_month_8;
		public static final int islam_month_9=com.britevex.R.string.islam_month_9;
		public static final int islam_month_10=com.britevex.R.string.islam_month_10;
		public static final int islam_month_11=com.britevex.R.string.islam_month_11;
		public static final int islam_month_12=com.britevex.R.string.islam_month_12;		
	
		/**
		 * The Gregorian months are named, not numbered. Only their declared order, january first
		 * and december twelfth, ties them to month numbers.
		 */
		public static final int january=com.britevex.R.string.january;
		public static final int february=com.britevex.R.string.february;		
		public static final int march=com.britevex.R.string.march;
		public static final int april=com.britevex.R.string.april;
		public static final int may=com.britevex.R.string.may;
		public static final int june=com.britevex.R.string.june;
		public static final int july=com.britevex.R.string.july;	
		public static final int august=com.britevex.R.string.august;
		public static final int september=com.britevex.R.string.september;
		public static final int october=com.britevex.R.string.october;
		public static final int november=com.britevex.R.string.november;
		public static final int december=com.britevex.R.string.december;		
	
		/**
		 * This ID has no counterpart in CalendarNameResources. Code that reads date names from
		 * that class must come to this holder for it.
		 */
		public static final int date=com.britevex.R.string.date;

		/**
		 * A notification string kept among the date IDs. It is read from R.string in the same way
		 * as the names above and is no different in kind.
		 */
		public static final int notification_overview_notifications_removed=com.britevex.R.string.notification_overview_notifications_removed;

		/**
		 * This starts five date-format IDs, each naming its own R.string entry, so choosing a
		 * format means choosing which field to pass to a string lookup. The names mix dashed and
		 * dash and must be typed exactly as declared.
		 */
		public static final int date_dashed_europe=com.britevex.R.string.date_dashed_europe;
		public static final int date_dash_america=com.britevex.R.string.date_dash_america;
		public static final int date_iso_europe=com.britevex.R.string.date_iso_europe;
		/**
		 * Unlike its neighbours, this declaration has spaces around the equals sign. That spacing
		 * has no effect on its value.
		 */
		public static final int date_iso_usa = com.britevex.R.string.date_iso_usa;
		/**
		 * This is the last of the five format IDs. Any new format needs a matching R.string entry
		 * before a field here will compile.
		 */
		public static final int date_slash_europe= com.britevex.R.string.date_slash_europe;
	}
	
	/**
	 * These IDs come from R.drawable rather than R.string, so they belong with drawable lookups,
	 * not with the string lookups used for the date holder.
	 */
	public static final class PhotoResources
	{
		/**
		 * no_photo is the first of three placeholder drawables, each read from its own R.drawable
		 * entry.
		 */
		public static final int no_photo = com.britevex.R.drawable.no_photo;
		public static final int no_photo_black = com.britevex.R.drawable.no_photo_black;
		/**
		 * The three variants, no_photo, no_photo_black and no_photo_white, are separate fields.
		 * The caller chooses one directly, and nothing here picks among them.
		 */
		public static final int no_photo_white = com.britevex.R.drawable.no_photo_white;
	}
}
