/*
 * Groups string constants that name preference keys and the preference file. Several duplicate
 * literals used elsewhere, such as SHOW_INVISIBLE and APPLICATION_PREFERENCES, so editing only one
 * copy makes them refer to different entries.
 */
package com.britevex.birthday.preferences.export;

public class FileFormat {
	public static final String VERSION_NUMBER = "57";

	public final static String APPLICATION_PREFERENCES =
			"BirthdayViewerPreferences";
	
	public static final String EARLY_WARNING_PERIOD = "EarlyWarning";
	/**
	 * Evaluates to "EarlyWarning_Sticky".
	 */
	public static final String EARLY_WARNING_PERIOD_STICKY = EARLY_WARNING_PERIOD+"_Sticky";
	public static final String DATE_FORMAT = "DateFormat";
    public static final String SEND_ON_DATE = "SendOnDate";
	
	public static final String SHOW_INVISIBLE = "InvisibleContacts";

	public static final String CALENDAR_SYSTEM="CalendarSystem";

}
