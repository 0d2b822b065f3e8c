/*
 * Holds the single shared interstitial in a static field. loadInterstitial replaces it with a new
 * ad only when advertisements are enabled and today's window allows one, or in debug mode.
 * showInterstitial shows the ad only if it has loaded and the window is still open. It records the
 * window first, so a later call inside the same window shows nothing.
 */
package com.britevex.birthdayfree.advertisements;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.britevex.cursor.ApplicationMode;
import com.britevex.licensing.settings.AdvertisementsPreference;
import com.britevex.licensing.settings.InterstitialPerDayPreference;

import java.util.Calendar;

public class InterstitialAdManager {
    public static InterstitialAd interstitialAd = null;

    public static void showInterstitial(Context context) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                if (InterstitialPerDayPreference.isOutsideTodayWindow(context, Calendar.getInstance().getTimeInMillis())) {
                    // The window is stored before show, so a repeat call in the same window
                    // returns without showing.
                    InterstitialPerDayPreference.storeTodayWindow(context);
                    interstitialAd.show();
                }
            }
        }
    }

    public static void loadInterstitial(Context context) {
        // The old ad is dropped first, so when the checks below fail, showInterstitial sees null
        // and does nothing.
        interstitialAd = null;
        if (AdvertisementsPreference.isAdvertisementsEnabled(context)) {
            boolean canBeShown = InterstitialPerDayPreference.isOutsideTodayWindow(context, Calendar.getInstance().getTimeInMillis());
            if (ApplicationMode.isDebugModeActive(context))
                canBeShown = true;
            if (canBeShown) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                interstitialAd.setAdListener(new InterstitialAdListener(context, interstitialAd));
                AdRequest.Builder request = new AdRequest.Builder();
                if (ApplicationMode.isDebugModeActive(context)) {
                    request.addTestDevice("YOUR_TEST_DEVICE_ID");
                }
                interstitialAd.loadAd(request.build());
            }
        }
    }
}
