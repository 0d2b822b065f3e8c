/*
 * Holds one optional, static AdvertisementInterface and forwards the lifecycle calls to it. Until
 * setAdvertising supplies an implementation, every call does nothing. initAdvertising is
 * additionally skipped when the activity is null.
 */
package com.britevex.birthday.advertising;

import android.app.Activity;

public class AdvertManager {
    protected static AdvertisementInterface advertising = null;

    public static void initAdverts(Activity activity) {
        if (advertising != null) {
            if (activity != null) {
                advertising.initAdvertising(activity);
            }
        }
    }

    public static void onDestroy() {
        if (advertising != null) advertising.onDestroy();
    }

    public static void onPause() {
        if (advertising != null) advertising.onPause();
    }

    public static void onResume() {
        if (advertising != null) advertising.onResume();
    }

    public static void setAdvertising(AdvertisementInterface advertManager) {
        advertising = advertManager;
    }
}
