/*
 * Callback the settings rows invoke after refreshing a stored widget preference.
 */
package com.britevex.birthday.fragments.widgets;

public interface PreferenceChanged {
	public void onPreferenceChanged();

}
