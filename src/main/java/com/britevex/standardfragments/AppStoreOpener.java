/*
 * Opens a store listing for the given application id, preferring the store app's market link and
 * falling back to a web URL.
 */
package com.britevex.standardfragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppStoreOpener {

    public static void openAppStorePage(Activity activity, String id) {
        String url;
        try {
            // Throws when the store app is not installed, and the catch then chooses the web URL;
            // for example, id "a.b" ends with details?id=a.b.
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + id;

        } catch( Exception e ) {
            url = "https://play.google.com/store/apps/details?id=" + id;
        }

        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(myIntent);
    }
}
