/*
 * Deletes the stored selected-friends preference entry through Preferences2.
 */
package com.britevex.facebook.preferences;

import android.content.Context;

import com.britevex.util.Preferences2;

public class SelectedFriendsPrefs {

    public static void clearSelectedFriends(Context context) {
        Preferences2.removePref(context, "com.britevex.fb.preferences.SelectedFriendsPreference");
    }

}
