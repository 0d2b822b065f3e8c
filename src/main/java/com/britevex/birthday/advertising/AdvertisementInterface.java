/*
 * Lifecycle callbacks that an advertising implementation receives through AdvertManager's static
 * forwarding.
 */
package com.britevex.birthday.advertising;

import android.app.Activity;

public interface AdvertisementInterface {
    public void initAdvertising(Activity activity);
    public void onPause();
    public void onResume();
    public void onDestroy();
}
