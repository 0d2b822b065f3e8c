/*
 * Keeps one on/off flag for the event log in preferences under KEY; load returns false until save
 * stores a value, and again after clear removes it.
 */
package com.britevex.birthday.domain.eventlog;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;

public class EventLogActive {
	static final String KEY = "com.britevex.eventlog.EventLogActive";
	
	public static void clear(Context context){
		Preferences.remove(context, KEY);
	}
	
	public static boolean load(Context context){
		return Preferences.getBool(context, KEY,false);
	}
	
	public static void save(Context context, boolean value){
		Preferences.putBool(context, KEY, value);
	}
}
