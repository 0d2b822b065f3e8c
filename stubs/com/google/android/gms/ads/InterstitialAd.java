/*
 * Stand-in for the ads SDK (not rebuilt): loading reports loaded; show() reports opened, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and closes at once; the real ad stays on screen until dismissed.
     */
    public void show() {
        loaded = false;
        AdListener shown = listener;
        if (shown != null) {
            shown.onAdOpened();
            shown.onAdClosed();
        }
    }
}
