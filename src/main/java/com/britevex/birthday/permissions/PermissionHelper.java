/*
 * Checks whether a runtime permission is held, treating every permission as granted below API 23.
 */
package com.britevex.birthday.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static boolean isGranted(Context context, String permission) {
        // Runtime permission checks exist from API 23; earlier versions grant permissions at
        // install time.
        if (Build.VERSION.SDK_INT < 23) return true;

        int permissionCheck = ContextCompat.checkSelfPermission(
                context,
                permission);

        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }
}
