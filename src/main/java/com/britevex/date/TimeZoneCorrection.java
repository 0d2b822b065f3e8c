/*
 * Keeps a process-wide singleton that decides whether UTC date-times must be shifted into the
 * device zone for older years. updateZone probes a zone once per ID, walking back from 2011 to
 * find the first year where UTC instants land on an unexpected local day, and saves the findings
 * to SharedPreferences; getLoadedInstance restores them. FlexibleDate calls applyCorrection for
 * 'Z'-suffixed strings. All callers share the singleton's fields.
 */
package com.britevex.date;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeZoneCorrection {
	protected static TimeZoneCorrection instance = null;
	protected String timeZoneId = "";
	protected long offsetMillis = 0;
	protected boolean conversionOk = true;
	/**
	 * Stays 1860 when no mismatching year is found.
	 */
	protected int firstIncorrectYear = 1860;
	
	/**
	 * Never loads preferences, so whichever getter runs first decides whether the stored values
	 * are used.
	 */
	public static TimeZoneCorrection getInstance()
	{
		if (instance == null)
		{
			instance = new TimeZoneCorrection();
		}
		return instance;
	}

    public static TimeZoneCorrection getLoadedInstance(Context c)
    {
        if (instance == null)
        {
            instance = new TimeZoneCorrection();
            instance.loadPreferences(c);
        }
        return instance;
    }

    private void loadPreferences(Context c)
    {
        SharedPreferences preferences = c.getSharedPreferences("com.britevex.jodadateutils.TimeZoneCorrection", Context.MODE_PRIVATE);
        if (preferences != null)
        {
            conversionOk = preferences.getBoolean("timeZoneConversionIsOK",true);
            timeZoneId = preferences.getString("timeZoneID","");
            offsetMillis = preferences.getLong("timeOffset_UTC_To_Active_Zone",0);
            firstIncorrectYear = preferences.getInt("firstIncorrectYear",1860);
        }
    }

    private void savePreferences(Context c)
    {
        SharedPreferences preferences = c.getSharedPreferences("com.britevex.jodadateutils.TimeZoneCorrection",Context.MODE_PRIVATE);
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("timeZoneConversionIsOK",conversionOk);
            editor.putString("timeZoneID",timeZoneId);
            editor.putLong("timeOffset_UTC_To_Active_Zone",offsetMillis);
            editor.putInt("firstIncorrectYear",firstIncorrectYear);
            editor.apply();
        }
    }

	/**
	 * Shifts only when the zone check failed and the year is at or before firstIncorrectYear.
	 * Example: an offset of 3600000 moves the instant one hour later, expressed in the default
	 * zone.
	 */
	public DateTime applyCorrection(DateTime d)
	{
        if (!conversionOk)
		{
            if (d.getYear() <= firstIncorrectYear) {
                long timeInMillis = d.getMillis() + offsetMillis;
                d = new DateTime(timeInMillis, DateTimeZone.getDefault());
            }
		}
		return d;
	}
	
	/**
	 * Exits early for an unchanged zone ID. offsetMillis is the zone's offset at the epoch
	 * instant. A zero offset returns before savePreferences, so that change stays in memory only.
	 */
	public void updateZone(DateTimeZone zone, Context c)
	{
		if (zone==null) return;
		
		String id = zone.getID();
		if (timeZoneId.equals(id)) return;
		
		timeZoneId = id;
        firstIncorrectYear = 1860;
		offsetMillis = zone.getOffset(0);

        conversionOk = true;
		if (offsetMillis == 0) return;

		// For east-of-UTC zones both probe instants must fall on the 28th locally (e.g. 23:00 UTC
		// with +1 h is midnight of the next day); for west-of-UTC zones they must stay on the
		// 27th.
		boolean useWinterMonth = (offsetMillis > 0);
		int year;
		// Stops at the first mismatching year and records it. If every year down to 1901 matches,
		// conversionOk stays true.
		for (year=2011; year>1900; year--)
		{
			DateTime dec27AtStartUtc = new DateTime(year,1,27,23,0,0,DateTimeZone.UTC);
			DateTime sep27AtStartUtc = new DateTime(year,9,27,22,0,0,DateTimeZone.UTC);
			
			DateTime dec27inMyZone = dec27AtStartUtc.withZone(zone);
			DateTime sep27inMyZone = sep27AtStartUtc.withZone(zone);
			
			if (useWinterMonth)
			{
                conversionOk = ((dec27inMyZone.getDayOfMonth()==28) && (sep27inMyZone.getDayOfMonth()==28));
			}
			else
			{
                conversionOk = ((dec27inMyZone.getDayOfMonth()==27) && (sep27inMyZone.getDayOfMonth()==27));
			}

            if (!conversionOk) {
                firstIncorrectYear = year;
                break;
            }
		}

        savePreferences(c);
    }
}
