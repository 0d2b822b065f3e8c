/*
 * Wraps two SharedPreferences files. Every getter reads the main file and every setter writes it,
 * while only setPrefInt and removePref also write the secondary file, which only hasSecondaryPref
 * and getSecondaryPrefInt read. Each setter commits synchronously and then asks BackupRequester
 * for a backup. With a null context, getters return their default and setters do nothing. The
 * class also picks a preferred image size from the Android version and screen density.
 */
package com.britevex.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.britevex.backup.BackupRequester;
import com.britevex.cursor.AndroidVersion;

public class Preferences2
{
    /**
     * Names of the secondary and main preference files, opened by getSecondaryPreferences and
     * getPreferences respectively.
     */
    private final static String BACKUP_PREFERENCES = "com.britevex.preferences";
    private final static String APPLICATION_PREFERENCES = "BirthdayViewerPreferences";

    protected static BackupManager backupManager = null;

    /**
     * 256 when AndroidVersion reports large-image support, otherwise 128.
     */
    public static int getPreferredSize()
    {
        return AndroidVersion.supportsLargeImages() ? 256 : 128;
    }

    /**
     * Converts 64 dp to pixels but never goes below 256 when large images are supported: density
     * 3.0 gives 192, raised to 256, and density 5.0 gives 320. Without that support it returns
     * 128.
     */
    public static int getPreferredSizeForDensity(Context context)
    {
        int result = 128;
        if ( AndroidVersion.supportsLargeImages() )
        {
            result = DisplayUtils.dpToPx(context, 64);
            if ( result < 256 )
            {
                result = 256;
            }
        }
        return result;
    }

    public static long getPrefLong(Context context, String name, long defaultValue)
    {
        long result = defaultValue;
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getLong(name, defaultValue);
        }
        return result;
    }

    public static int getPrefInt(Context context, String name, int defaultValue)
    {
        int result = defaultValue;
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getInt(name, defaultValue);
        }
        return result;
    }

    public static SharedPreferences getPreferences(Context context)
    {
        SharedPreferences result = null;
        if ( context != null )
        {
            result = context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        }
        return result;
    }

    /**
     * Removes the key from both files, each with its own commit, then requests a backup. A main
     * editor exists only for a non-null context, so the secondary editor is obtained from the same
     * context.
     */
    public static void removePref(Context context, String name)
    {
        Editor prefEditor = getEditor(context);
        if ( prefEditor != null )
        {
            prefEditor.remove(name);
            prefEditor.commit();
            prefEditor = getSecondaryEditor(context);
            prefEditor.remove(name);
            prefEditor.commit();
            BackupRequester.requestBackup(context);
        }
    }

    /**
     * Mirrors the int into the secondary file so that getSecondaryPrefInt and hasSecondaryPref see
     * it; commit blocks until each file is written.
     */
    public static void setPrefInt(Context context, String name, int value)
    {
        Editor prefEditor = getEditor(context);
        if ( prefEditor != null )
        {
            prefEditor.putInt(name, value);
            prefEditor.commit();
            prefEditor = getSecondaryEditor(context);
            if ( prefEditor != null )
            {
                prefEditor.putInt(name, value);
                prefEditor.commit();
                BackupRequester.requestBackup(context);
            }
        }
    }

    /**
     * Writes the main file only, so hasSecondaryPref does not become true for a key set here.
     */
    public static void setPrefString(Context context, String name, String value)
    {
        Editor prefEditor = getEditor(context);
        if ( prefEditor != null )
        {
            prefEditor.putString(name, value);
            prefEditor.commit();
            BackupRequester.requestBackup(context);
        }
    }

    public static void setPrefBoolean(Context context, String name,
            boolean value)
    {
        Editor prefEditor = getEditor(context);
        if ( prefEditor != null )
        {
            prefEditor.putBoolean(name, value);
            prefEditor.commit();
            BackupRequester.requestBackup(context);
        }
    }

    /**
     * Returns a new editor on each call; its changes take effect only when commit or apply is
     * called on it.
     */
    public static Editor getEditor(Context context)
    {
        Editor result = null;
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.edit();
        }
        return result;
    }

    public static String getPrefString(Context context, String name, String defaultValue)
    {
        String result = defaultValue;
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getString(name, defaultValue);
        }
        return result;
    }

    /**
     * Same as setPrefInt, but without the secondary copy.
     */
    public static void setMainPrefInt(Context context, String name, int value)
    {
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            Editor prefEditor = null;
            prefEditor = preferences.edit();
            if ( prefEditor != null )
            {
                prefEditor.putInt(name, value);
                prefEditor.commit();
                BackupRequester.requestBackup(context);
            }
        }
    }

    /**
     * Tells whether the key exists in the secondary file, which among these methods only
     * setPrefInt fills and removePref clears.
     */
    public static boolean hasSecondaryPref(Context context, String name)
    {
        boolean result = false;
        SharedPreferences preferences = getSecondaryPreferences(context);
        if ( preferences != null )
        {
            result = preferences.contains(name);
        }
        return result;
    }

    public static boolean getPrefBoolean(Context context, String name, boolean defaultValue)
    {
        boolean result = defaultValue;
        SharedPreferences preferences = getPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getBoolean(name, defaultValue);
        }
        return result;
    }

    /**
     * Reads the secondary file, returning defaultValue for a missing key or a null context.
     */
    public static int getSecondaryPrefInt(Context context, String name, int defaultValue)
    {
        int result = defaultValue;
        SharedPreferences preferences = getSecondaryPreferences(context);
        if ( preferences != null )
        {
            result = preferences.getInt(name, defaultValue);
        }
        return result;
    }

    private static SharedPreferences getSecondaryPreferences(Context context)
    {
        SharedPreferences result = null;
        if ( context != null )
        {
            result = context.getSharedPreferences(BACKUP_PREFERENCES, Context.MODE_PRIVATE);
        }
        return result;
    }

    private static Editor getSecondaryEditor(Context context)
    {
        Editor result = null;
        SharedPreferences preferences = getSecondaryPreferences(context);
        if ( preferences != null )
        {
            result = preferences.edit();
        }
        return result;
    }

}
