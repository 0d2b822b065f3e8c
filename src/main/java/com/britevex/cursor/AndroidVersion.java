package com.britevex.cursor;

import android.os.Build;

/**
 * Answers which platform features the running Android version has, by its API level.
 */
public class AndroidVersion {
    private static boolean atLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /** BackupManager appeared in API 8. */
    public static boolean supportsBackup() {
        return atLeast(Build.VERSION_CODES.FROYO);
    }

    /** Context.getExternalFilesDir appeared in API 8. */
    public static boolean supportsExternalFilesDir() {
        return atLeast(Build.VERSION_CODES.FROYO);
    }

    /** Settings.ACTION_APPLICATION_DETAILS_SETTINGS appeared in API 9. */
    public static boolean hasApplicationDetailsSettings() {
        return atLeast(Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean isHoneycombOrLater() {
        return atLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean isHoneycombOrNewer() {
        return isHoneycombOrLater();
    }

    public static boolean isIceCreamSandwichOrLater() {
        return atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /** ContactsContract's Identity kind appeared in API 14. */
    public static boolean isIdentitySupported() {
        return isIceCreamSandwichOrLater();
    }

    /** RawContacts.DATA_SET appeared in API 14. */
    public static boolean supportsDataSet() {
        return isIceCreamSandwichOrLater();
    }

    /** Large contact display photos came with API 14. */
    public static boolean supportsLargePhotos() {
        return isIceCreamSandwichOrLater();
    }

    public static boolean supportsLargeImages() {
        return isIceCreamSandwichOrLater();
    }
}
