/*
 * Wraps one private SharedPreferences file, named by APPLICATION_PREFERENCES, with typed getters
 * and setters. The getters return the caller's default and the setters do nothing when the context
 * is null. The setters commit synchronously and then call BackupRequester.requestBackup. The class
 * also keeps a per-widget filter map in a static JSONObject, which init loads from the
 * WidgetFilters string and which setWidgetFilter and removeFilters write back as JSON text.
 * getWidgetFilter reads only that in-memory map, so init must run before stored filters are seen.
 */
package com.britevex.birthday.preferences;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.backup.BackupRequester;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.cursor.AndroidVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class Preferences {
    public static final String APPLICATION_PREFERENCES_BACKUP_KEY =
            "BirthdayViewerPreferences_Backup";
    public final static String APPLICATION_PREFERENCES_PROPERTIES =
            "com.britevex.preferences";
    public final static String APPLICATION_PREFERENCES =
            "BirthdayViewerPreferences";

    /**
     * Each flag is a distinct power of two, so a selection of birthdays plus appointments would be
     * 1|4 = 5; 0 is WIDGET_SHOW_ALL.
     */
    public static final int WIDGET_SHOW_BIRTHDAYS=1;
    public static final int WIDGET_SHOW_ANNUALS=2;
    public static final int WIDGET_SHOW_APPOINTMENT =4;
    public static final int WIDGET_SHOW_CUSTOM=8;
    public static final int WIDGET_SHOW_ALL = 0;

    protected static BackupManager bm = null;
	
	public static boolean contains(Context context,String entry) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return false;
		return preferences.contains(entry);
	}
	
	/**
	 * Returns null only for a null context, and every other accessor here treats that null as "use
	 * the default" or "do nothing".
	 */
	public static SharedPreferences get(Context context) {
		if (context==null) {
			return null;
		}
		return context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	public static boolean getBool(Context context,String key,boolean defaultValue) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return defaultValue;

		return preferences.getBoolean(key, defaultValue);
	}
	
	public static SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return null;
		return preferences.edit();
	}

	public static int getInt(Context context,String key,int defaultValue) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return defaultValue;

		return preferences.getInt(key, defaultValue);		
	}
	
	public static long getLong(Context context,String key,long defaultValue) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return defaultValue;

		return preferences.getLong(key, defaultValue);		
	}

	/**
	 * Needs no context: 256 when AndroidVersion reports large-photo support, otherwise 128.
	 */
	public static int getMaxPhotoSize() {
		if (AndroidVersion.supportsLargePhotos()) {
			return 256;
		}
			else return 128;
	}
	
	public static String getString(Context context,String key,String defaultValue) {
		SharedPreferences preferences = get(context);
		if (preferences==null) return defaultValue;

		return preferences.getString(key, defaultValue);		
	}
	
    public final static String WIDGET_FILTER = "WidgetFilters";

    /**
     * Keys are widget ids and values are selections, both held as decimal strings, e.g.
     * {"42":"5"}; the map stays null until init or setWidgetFilter runs.
     */
    protected static JSONObject widgetFilter =null;

    /**
     * Only a null map takes the else branch; a loaded map returns 0 for a missing id or a
     * non-integer value. With {"42":"5"}, id 42 gives 5 and id 7 gives 0.
     */
    public static int getWidgetFilter(int appWidgetId) {
        if (widgetFilter!=null) {
            int result=0;
            String widgetId = Integer.toString(appWidgetId);
            if (widgetFilter.has(widgetId)) {
                String filterValue = widgetFilter.optString(widgetId);
                if (Convert.isValidInteger(filterValue)) {
                    result = Integer.parseInt(filterValue);
                }
            }
            return result;
        } else {
            return WIDGET_SHOW_ALL;
        }
    }

    /**
     * The "{}" default gives a fresh install an empty map. Invalid stored JSON is logged, and
     * widgetFilter then keeps its previous value, which may be null.
     */
    public static synchronized void init(final Context context) {
        if (context==null) return;

        SharedPreferences preferences = get(context);
        if (preferences==null) return;

        String filterList = preferences.getString(WIDGET_FILTER, "{}");

        try {
            widgetFilter = new JSONObject(filterList);
        } catch (JSONException e) {
            LogEx.e(Preferences.class.getName(), e);
        }
    }

    public static void putBool(Context context,String key,boolean value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor==null) return;

		editor.putBoolean(key, value);
		// commit writes synchronously, so the value is persisted before the backup request is
		// made.
		editor.commit();
        BackupRequester.requestBackup(context);
	}

	public static void putInt(Context context,String key,int value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor==null) return;
		
		editor.putInt(key, value);		
		editor.commit();
        BackupRequester.requestBackup(context);
	}	
	
	public static void putLong(Context context,String key,long value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor==null) return;
		
		editor.putLong(key, value);		
		editor.commit();
        BackupRequester.requestBackup(context);
	}	
	
	public static void putString(Context context,String key,String value) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor==null) return;
		
		editor.putString(key, value);		
		editor.commit();
        BackupRequester.requestBackup(context);
	}

	public static void remove(Context context,String entry) {
		SharedPreferences.Editor editor = getEditor(context);
		if (editor==null) return;
		editor.remove(entry);
		editor.commit();
        BackupRequester.requestBackup(context);
    }

    public static void removeAll(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        if (editor==null) return;
        // Unlike the other writers, this does not request a backup after clearing.
        editor.clear();
        editor.commit();
    }

    public static void removeFilters(Context context,int[] ids) {
        // If filters were never loaded, nothing is removed or saved.
        if (widgetFilter==null) return;

        // ids must be non-null, and ids without an entry are skipped.
        for (int appWidgetId:ids) {
            String widgetId=Integer.toString(appWidgetId);
            if (widgetFilter.has(widgetId)) {
                widgetFilter.remove(widgetId);
            }
        }

        SharedPreferences.Editor editor = getEditor(context);
        if (editor==null) return;

        // The whole map is rewritten as one JSON string under WIDGET_FILTER.
        editor.putString(WIDGET_FILTER, widgetFilter.toString());
        editor.commit();
        BackupRequester.requestBackup(context);
    }

    public static void setWidgetFilter(final Context context,int selection,int appWidgetId) {
        try {
            if (widgetFilter == null) {
                widgetFilter = new JSONObject();
            }
            // Replaces any existing entry for the same widget id, and the selection is stored as
            // text that getWidgetFilter parses back.
            widgetFilter.put(Integer.toString(appWidgetId), Integer.toString(selection));
        } catch (JSONException e) {
            LogEx.e(Preferences.class.getName(),e);
        }

        // With a null context the in-memory map is still updated but never persisted.
        SharedPreferences.Editor editor = getEditor(context);
        if (editor == null) return;

        editor.putString(WIDGET_FILTER, widgetFilter.toString());
        editor.commit();
        BackupRequester.requestBackup(context);
    }

}
