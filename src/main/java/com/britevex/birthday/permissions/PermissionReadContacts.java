/*
 * Helpers for the READ_CONTACTS permission. They check the grant, keep a boolean flag in
 * preferences under a fixed key, and post a RequestContactsPermissionEvent through InstanceHolder
 * when the permission is missing.
 */
package com.britevex.birthday.permissions;

import android.Manifest;
import android.content.Context;

import com.britevex.birthday.events.birthdays.RequestContactsPermissionEvent;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.singletons.InstanceHolder;

public class PermissionReadContacts {

    protected static final boolean DEFAULT_VALUE = false;
    protected static final String NAME = "com.britevex.PermissionReadContacts";

    public static boolean isGranted(Context context) {
        return PermissionHelper.isGranted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean load(Context context) {
        return Preferences.getBool(
                context,
                NAME,
                DEFAULT_VALUE
        );
    }

    /**
     * Returns true exactly when it posted the request event because permission is missing. It does
     * not save the flag; callers use save for that.
     */
    public static boolean requestIfNeeded(Context context) {
        if (!isGranted(context)) {
            InstanceHolder.getInstance().post(new RequestContactsPermissionEvent());
            return true;
        }

        return false;
    }

    /**
     * True only when the permission is not granted and the stored flag is false, which is also the
     * default when unset. After save(context, true), this returns false even while the permission
     * is still denied.
     */
    public static boolean requestNeeded(Context context) {
        boolean isGranted = isGranted(context);
        boolean wasRequested = load(context);

        return !isGranted && wasRequested==false;
    }

    public static void save(
            Context context,
            boolean value) {
        Preferences.putBool(
                context,
                NAME,
                value);
    }
}
