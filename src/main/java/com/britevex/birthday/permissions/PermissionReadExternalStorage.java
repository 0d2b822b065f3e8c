/*
 * Checks and requests READ_EXTERNAL_STORAGE. The request goes through ActivityCompat, and its
 * result reaches the activity with the given request code.
 */
package com.britevex.birthday.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

public class PermissionReadExternalStorage {
    public static boolean isGranted(Context context) {
        return PermissionHelper.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Takes an Activity rather than a Context because the system delivers the answer to that
     * activity.
     */
    public static void request(
            Activity context,
            int requestCode
    ) {
        ActivityCompat.requestPermissions(
                context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }
}
