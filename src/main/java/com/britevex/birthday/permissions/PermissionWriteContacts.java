/*
 * Reports whether WRITE_CONTACTS is granted, always true below API 23 through PermissionHelper.
 */
package com.britevex.birthday.permissions;

import android.Manifest;
import android.content.Context;

public class PermissionWriteContacts {
    public static boolean isGranted(Context context) {
        return PermissionHelper.isGranted(context, Manifest.permission.WRITE_CONTACTS);
    }
}
