/*
 * Stores how age is shown as a ShowAgeType, migrating from an older boolean under KEY. The flag
 * under KEY_UPGRADED selects the form. When it is true, load parses the enum name in KEY_V2.
 * Otherwise load maps the boolean (true to LONG_VERSION, false to DO_NOT_SHOW), saves that in the
 * new form and returns it. save_v1 writes the old form and clears the flag, so the next load
 * migrates again.
 */
package com.britevex.birthday.preferences.widgets;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class ShowAgeInWidgetPreference {

    protected static final String KEY = "com.britevex.birthdayviewer.widget.ShowAgeInWidgetPreference";    
    protected static final String KEY_UPGRADED = KEY+"_upgraded_to_v2";
    protected static final String KEY_V2 = KEY+"_v2";
    
	public static boolean DEFAULT = true;
	public static boolean DEFAULT_UPGRADED_V2 = false;
	public static String DEFAULT_V2 = ShowAgeType.LONG_VERSION.toString();

    public static void clear(Context context) {
    	Preferences.remove(context,KEY);
    	Preferences.remove(context,KEY_UPGRADED);
    	Preferences.remove(context,KEY_V2);
    }

    public static ShowAgeType load(Context context) {
        boolean hasBeenConvertedBefore = Preferences.getBool(context,KEY_UPGRADED,DEFAULT_UPGRADED_V2);
        
        // valueOf throws IllegalArgumentException if KEY_V2 holds a name that is no ShowAgeType
        // constant.
        if (hasBeenConvertedBefore)
        	return ShowAgeType.valueOf(Preferences.getString(context,KEY_V2,DEFAULT_V2));
        else {
        	boolean oldSetting = Preferences.getBool(context,KEY, DEFAULT);
        	save(context,(oldSetting?ShowAgeType.LONG_VERSION:ShowAgeType.DO_NOT_SHOW));
        	return (oldSetting?ShowAgeType.LONG_VERSION:ShowAgeType.DO_NOT_SHOW);
        }
    }


    public static void save(Context context, ShowAgeType ageType) {
    	Preferences.putBool(context,KEY_UPGRADED, true);
    	Preferences.putString(context,KEY_V2, ageType.toString());   		
    }
    
    public static void save_v1(Context context, boolean value) {
    	Preferences.putBool(context,KEY_UPGRADED, false);
    	Preferences.putBool(context,KEY, value);
    }
    
    public static enum ShowAgeType {
    	DO_NOT_SHOW,
    	SHORT_VERSION,
    	LONG_VERSION
    }
}
