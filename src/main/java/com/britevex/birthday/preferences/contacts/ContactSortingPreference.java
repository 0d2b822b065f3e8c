/*
 * Loads and saves the chosen contact sort order as a string under KEY in the shared preferences
 * file, falling back to ContactSorting.BY_DISPLAY_NAME_ASC.
 */
package com.britevex.birthday.preferences.contacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.domain.contacts.sort.ContactSorting;
import com.britevex.birthday.preferences.Preferences;

public class ContactSortingPreference {
	public final static String KEY=
			"com.britevex.contacts.ContactSortingPreference";
	
	public static ContactSorting load(Context context) {
		ContactSorting result = new ContactSorting();
		
		// Set before reading, so a null context still returns the ascending display-name default.
		result.setSelected(ContactSorting.BY_DISPLAY_NAME_ASC);
		
		SharedPreferences preferences = Preferences.get(context);
		if (preferences!=null) {
			String selected = preferences.getString(KEY, ContactSorting.BY_DISPLAY_NAME_ASC);
			result.setSelected(selected);
		}
						
		return result;
	}

	public static void save(ContactSorting sorting, Context context) {
		SharedPreferences.Editor editor = Preferences.getEditor(context);
		if (editor==null) return;
		
		editor.putString(KEY, sorting.getSelected());		
		// Commits through the editor directly, so unlike Preferences.putString no backup is
		// requested.
		editor.commit();
	}
}
