/*
 * Persists the Hijiri setting as an index from 0 to 4 and caches the day offset that index stands
 * for. Storage holds the index, not the offset, so both load and save pass it through
 * toHijiriAdjustment before caching.
 */
package com.britevex.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

/**
 * Saves and loads the adjustment applied to the Hijiri calendar.
 */
public class HijiriCalendarPreference
{
    protected static int hijiriAdjustment=0;

    public static int getHijiriAdjustment()
    {
        return hijiriAdjustment;
    }

    /**
     * The offset is the index minus 2, so 0 gives -2, 2 gives 0 and 4 gives +2. Any index outside
     * 0..4 falls to the default branch and yields 0.
     */
    public static int toHijiriAdjustment(int value)
    {
        int result=0;
        switch (value)
        {
            case 0: result=-2; break;
            case 1: result=-1; break;
            case 2: result= 0; break;
            case 3: result= 1; break;
            case 4: result= 2; break;
            default: break;
        }
        return result;
    }

    public static int loadHijiriAdjustment(Context context)
    {
        // When nothing is stored, the default index 2 maps to an offset of 0.
        hijiriAdjustment = toHijiriAdjustment(Preferences2.getPrefInt(context, "com.britevex.HijiriCalendarPreference",2));
        return hijiriAdjustment;
    }

    public static void saveHijiriAdjustment(Context context, int aHijiriAdjustment)
    {
        Preferences2.setMainPrefInt(context,"com.britevex.HijiriCalendarPreference", aHijiriAdjustment);
        hijiriAdjustment = toHijiriAdjustment(aHijiriAdjustment);
    }
}
