/*
 * Central source of the current date: today() and getCalendar() return values built from override
 * fields when these are non-null, otherwise from the device clock in the default zone.
 * getOverrideDateTime exposes the date-time override directly.
 */
package com.britevex.date;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DateClock
{
	private static LocalDate overrideDate = null;
	private static DateTime overrideDateTime = null;
	private static Calendar overrideCalendar = null;
	
	/**
	 * Takes a one-based month and converts it to Calendar's zero-based field; the zone is the
	 * default.
	 */
	public static Calendar makeCalendar(int year, int month, int day, int hours, int minutes, int seconds, int milliseconds)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR,year);
		c.set(Calendar.MONTH,month-1);
		c.set(Calendar.DAY_OF_MONTH,day);
		c.set(Calendar.HOUR_OF_DAY,hours);
		c.set(Calendar.MINUTE,minutes);
		c.set(Calendar.SECOND,seconds);
		c.set(Calendar.MILLISECOND,milliseconds);
		
		return c;
	}

	public static LocalDate today()
	{
		return (overrideDate == null) ? currentDate() : new LocalDate(overrideDate);
	}

    /**
     * Read through a default-zone Calendar, ignoring any override.
     */
    public static LocalDate currentDate()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new LocalDate(year,month,day);
    }

	public static DateTime getOverrideDateTime()
	{
		return overrideDateTime;
	}

	/**
	 * Returns a new Calendar carrying the override's instant, so callers can change it without
	 * touching the override.
	 */
	public static Calendar getCalendar()
	{
		Calendar c;
		if (overrideCalendar == null)
		{
			c = Calendar.getInstance();
		}
		else
		{
			c = Calendar.getInstance();
			c.setTimeInMillis(overrideCalendar.getTimeInMillis());
		}
		return c;
	}
}
