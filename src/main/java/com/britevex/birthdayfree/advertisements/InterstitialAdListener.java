/*
 * Listener bound to one interstitial. It counts successful loads in the shared counter and
 * detaches itself from the ad once the ad is closed or fails to load.
 */
package com.britevex.birthdayfree.advertisements;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.britevex.licensing.settings.SucceededAdvertisementCounter;

public class InterstitialAdListener extends AdListener {
    private static boolean adFailed = false;
    Context context;
    InterstitialAd interstitialAd;

    public InterstitialAdListener(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        interstitialAd.setAdListener(null);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The failure flag is static, so it is shared by all instances of this listener.
        adFailed = true;
        interstitialAd.setAdListener(null);
    }

    @Override
    public void onAdLoaded() {
        SucceededAdvertisementCounter.incrementSucceededAttempts(context);
    }
}
