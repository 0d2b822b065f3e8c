/*
 * Keeps a boolean for assuming middle-endian dates when a format is ambiguous, persisted under
 * "MiddleEndianPreference" and defaulting to true. Both load and save copy the value into
 * DateConstants.validationEnabled, so that shared static flag always matches the last value loaded
 * or saved.
 */
package com.britevex.preferences;

import android.content.Context;

import com.britevex.date.DateConstants;
import com.britevex.util.Preferences2;

public class MiddleEndianPreference
{
    protected static boolean middleEndian=true;

    /**
     * Saves whether middle-endian dates should be assumed if the format is not unique.
     */
    public static void saveMiddleEndian(Context context, boolean aMiddleEndianChecked) {
        middleEndian=aMiddleEndianChecked;
        DateConstants.validationEnabled =middleEndian;
        Preferences2.setPrefBoolean(context, "MiddleEndianPreference",aMiddleEndianChecked);
    }


    public static boolean loadMiddleEndian(Context context)
    {
        middleEndian=Preferences2.getPrefBoolean(context, "MiddleEndianPreference",true);
        DateConstants.validationEnabled =middleEndian;
        return middleEndian;

    }
}
