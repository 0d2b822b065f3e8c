/*
 * Stateless helpers that turn sizes, times and text into display values: density-based pixel
 * conversion, rounding, time strings in the user's format, and tolerant parsing of booleans and
 * integers.
 */
package com.britevex.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.UnknownFormatConversionException;

public class DisplayUtils
{
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to nearest: 64 dp at density 2.0 gives 128, and at 1.5 gives 96.
     */
    public static int dpToPx(Context context, float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        int result = (int) (dp * scale + 0.5f);
        return result;
    }

    /**
     * Scales relative to the 160 dpi baseline and truncates: size 100 at density 240 gives 150.
     */
    public static int scaleByDensity(int size, float density)
    {
        double densityScale = density / (double) DisplayMetrics.DENSITY_DEFAULT;
        return (int) (size * densityScale);
    }

    /**
     * Rounds halves away from zero, unlike Math.round: 2.5 gives 3 and -2.5 gives -3, where
     * Math.round would give -2.
     */
    public static int roundHalfAway(float value)
    {
        int result = 0;
        if ( value >= 0 )
        {
            result = (int)(value + .5f);
        }
        else
        {
            result = (int)(value - .5f);
        }
        return result;
    }

    /**
     * Returns the time passed as parameters as a string formatted according to the preferences of the user.
     * @return formatted time string
     */
    public static String formatTime(int hour, int minute, Context context)
    {
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }
        catch (Exception e)
        {
            // If setting the hour throws, the next hour is tried recursively with the same minute,
            // and after 23 a fixed message is returned instead.
            if ( ++hour > 23 )
            {
                return "Timezone Transition Problem";
            }
            else
            {
                return formatTime(hour,minute,context);
            }
        }

        String result = null;
        // getTimeFormat follows the user's 12/24-hour setting. If it is missing or formatting
        // throws, a zero-padded HH:mm fallback is used, e.g. 7 and 5 give 07:05.
        DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
        if ( dateFormat != null )
        {
            try
            {
                result = dateFormat.format(calendar.getTime());
            }
            catch (IllegalArgumentException e)
            {
                Logger.logException(DisplayUtils.class, e);
            }
        }

        if ( result == null )
        {
            result = String.format("%02d",hour) + ":" + String.format("%02d",minute);
        }
        
        return result;
    }

    /**
     * Returns the decimal form of value; defaultValue is returned only if the conversion throws.
     */
    public static String intToString(int value, String defaultValue)
    {
        String result = defaultValue;
        try
        {
            result = Integer.toString(value);
        }
        catch (UnknownFormatConversionException e)
        {
            Logger.logException(DisplayUtils.class, e);
        }
        return result;
    }

    /**
     * An unset TIME_12_24 setting (null) counts as 24-hour, and any stored value other than "24"
     * counts as 12-hour.
     */
    public static boolean is24HourFormat(Context context)
    {
        boolean result = true;
        String timeFormat = android.provider.Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if ( timeFormat != null )
        {
            result = timeFormat.equals("24");
        }
        return result;
    }

    /**
     * True only for "true" in any letter case; null or empty text gives false.
     */
    public static boolean parseBoolean(String text)
    {
        boolean result = false;
        if ( (text != null) && (!text.equals("")) )
        {
            result = Boolean.parseBoolean(text);
        }
        return result;
    }

    /**
     * True when Integer.parseInt accepts the text, so a leading sign passes but spaces, decimals
     * and values outside int range fail.
     */
    public static boolean isInteger(String text)
    {
        boolean result = false;
        if ( (text != null) && (!text.equals("")) )
        {
            try 
            {
                Integer.parseInt(text);
                result = true;
            }
            catch (NumberFormatException nfe)
            {
                // not an integer
            }
        }
        return result;
    }

}
