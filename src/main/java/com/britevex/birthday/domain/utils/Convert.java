/*
 * Static helpers that parse and validate strings from settings or databases, pad dates and times
 * into fixed text formats, convert dip to pixels and read the device's 12/24-hour setting. Apart
 * from the two test flags read by is24HourFormat, the methods keep no state.
 */
package com.britevex.birthday.domain.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.UnknownFormatConversionException;

public class Convert {
    /**
     * When set, is24HourFormat returns test_24HourFormat instead of reading the system setting.
     */
    public static boolean test_24HourFormatOverride = false;
    public static boolean test_24HourFormat = true;

    /**
     * Expects density in dots per inch, not a scale factor: 240 gives 1.5, so 20 dip becomes 30.
     * The cast truncates the result.
     */
    public static int dipToPixel(int dip, float density) {
    	double f = density / 160.0;
    	return (int)(dip * f);
    }
    /**
     * Expects month/day/year separated by slashes, with a 1-based month. Any other part count
     * returns null, and non-numeric parts throw NumberFormatException. The time of day stays at
     * the current time.
     */
    public static Calendar fromMonthYear(String monthYear) {
		// MM/dd/yyyy
		String[] formatArray = monthYear.split("/");
		int month;
		int day;
		int year;
		Calendar calendar = null;
		if (formatArray.length==3) {
			month = Integer.parseInt(formatArray[0]);
			day = Integer.parseInt(formatArray[1]);
			year = Integer.parseInt(formatArray[2]);
			calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month-1); //PORTABILITY january is '0' 
			calendar.set(Calendar.DATE, day);			
		}
		return calendar;
	}
    
	public static boolean is24HourFormat(Context context) {
		if (test_24HourFormatOverride) return test_24HourFormat;
 	    String is24 = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
	    // An unset setting counts as 24-hour; otherwise only the text "24" does.
	    if (is24==null) return true;
	    return (is24.equals("24"));
	}
	
	public static boolean isTrue(String value) {
		if(value==null) return false;
		return value.equals("1"); // PORTABILITY databases use '1' as TRUE
	}

	/**
	 * Accepts only the exact strings "0" and "1"; "true" or " 1" are invalid.
	 */
	public static boolean isValidBoolean(String value) {
		if (value==null) return false;
		if (value.equals("0")) return true;
		if (value.equals("1")) return true; 
		return false;
    }
    
    public static boolean isValidInteger(String value) {
		if (value==null) return false;
		// Empty input is rejected up front; otherwise any text that Integer.parseInt accepts,
		// including a leading sign, is valid.
		if (value.equals("")) return false;
		try{
			Integer.parseInt(value);
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
    }
	
    public static boolean isValidLong(String value) {
        // Empty text also fails here, because Long.parseLong throws on it.
        if (value==null) return false;
        try {
        	Long.parseLong(value);
        } catch (NumberFormatException e) {
        	return false;
        }
        return true;
    }
    
    public static boolean parseBoolean(String value) {
    	// True only for "true" in any letter case; "1" gives false here, unlike isTrue.
    	if (value==null) return false;
    	if (value.equals("")) return false;
		return Boolean.parseBoolean(value);    	
    }
	
    /**
     * Example: "42" gives 42, while null or "4x" gives defaultVal.
     */
    public static long saveToLong(String value, long defaultVal) {
        long longVal = defaultVal;
		
		if (value!=null) {
			try {
				longVal = Long.parseLong(value);
			} catch (NumberFormatException e) {
				// default value is used without highlighting
			}
		}
		return longVal;
	}
    
    /**
     * Formats the hour and minute on today's date with the device's time format. If setting the
     * fields throws, the next hour is tried recursively; once past 23, a fixed message is returned
     * instead of a time.
     */
    public static String timeToString(int hour, int minute, Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
	        calendar.set(Calendar.HOUR_OF_DAY, hour);
	        calendar.set(Calendar.MINUTE, minute);
        } catch (Exception e) {
        	hour++;        	
        	if (hour>23) return "Timezone Transition Problem";
        	return timeToString(hour, minute, context);
        }
        String time = "";
        Date date = new Date(calendar.getTimeInMillis());
        try {
        	// A formatting failure is logged and leaves the result empty.
        	time = DateFormat.getTimeFormat(context).format(date);
        } catch (IllegalArgumentException e) {
        	LogEx.e(Convert.class, e);
        }
        return time;
    }
    
    /**
     * Builds a dash-separated, zero-padded year-month-day-hour-minute-second string for use in
     * file names. Calendar.MONTH is 0-based, hence the +1.
     */
    public static String toFileDateTime(Calendar calendar)    {
    	String month;
    	String day;
    	String year;
    	String hour;
    	String minute;
    	String second;

    	month = String.format("%02d",calendar.get(Calendar.MONTH) + 1);
    	day = String.format("%02d",calendar.get(Calendar.DATE)); 
    	year = String.format("%04d",calendar.get(Calendar.YEAR));
    	hour = String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY));
    	minute = String.format("%02d",calendar.get(Calendar.MINUTE));
    	second = String.format("%02d",calendar.get(Calendar.SECOND));
    	
    	return year+"-"+month+"-"+day+"-"+hour+"-"+minute+"-"+second;
    }
    
    /**
     * Produces yyyy-MM-dd with a 1-based month. Values are padded but not range-checked.
     */
    public static String toISO(int day, int month, int year) {
        String isoDate = ""; 

        String sMonth = String.format("%02d",month);
        String sDay = String.format("%02d",day); 
        String sYear = String.format("%04d",year);
        isoDate = sYear+"-"+sMonth+"-"+sDay;

		return isoDate;
	}
    
    public static String toISOWithTime(int day, int month, int year, int hour, int minute) {
        String isoDate = ""; 

        String sMonth = String.format("%02d",month);
        String sDay = String.format("%02d",day); 
        String sYear = String.format("%04d",year);
        String sHour = String.format("%02d",hour);
        String sMinute = String.format("%02d",minute);
        // The Z suffix and zero seconds are appended literally with no time-zone conversion, so
        // the given fields are labelled as UTC unchanged.
        isoDate = sYear+"-"+sMonth+"-"+sDay+"T"+sHour+":"+sMinute+":00.000Z";

		return isoDate;
	}    
    
	public static String toString(int value, String defaultString) {
		String stringValue = defaultString;
		try {
			stringValue = Integer.toString(value);
		}
		catch (UnknownFormatConversionException e) {
			LogEx.e(Convert.class, e);
		}

		return stringValue;
	}
}
