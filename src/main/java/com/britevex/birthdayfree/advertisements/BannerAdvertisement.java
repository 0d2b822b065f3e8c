/*
 * Implements the library's Advertisements interface for the free edition. showBanner puts a smart
 * banner into the screen's advertisementLayout container, and pause, resume and destroy forward
 * the host's lifecycle to that banner. The object is also the banner's AdListener and counts
 * successful loads. load does not touch the banner; it only tries to show the shared interstitial.
 */
package com.britevex.birthdayfree.advertisements;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.britevex.birthdayfree.R;
import com.britevex.cursor.ApplicationMode;
import com.britevex.licensing.settings.SucceededAdvertisementCounter;
import com.britevex.standardfragments.Advertisements;

public class BannerAdvertisement extends AdListener implements Advertisements {
    /**
     * Static, so it is shared by every banner instance.
     */
    private static boolean adFailed = false;
    private AdView adView;
    /**
     * Stays null until showBanner runs, and the listener callbacks check it before using it.
     */
    protected Context context = null;

    @Override
    public void pause() {
        // adView exists only after showBanner has found the layout; before that, the lifecycle
        // calls do nothing.
        if (adView!=null)
            adView.pause();
    }

    @Override
    public void load(Context context) {
        // The interstitial is shown only if one has loaded and today's window is still open.
        InterstitialAdManager.showInterstitial(context);
    }

    @Override
    public void showBanner(View view, Activity activity) {
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.advertisementLayout);
        // Screens without advertisementLayout get no banner, and adView stays null.
        if (layout != null) {
            adView = new AdView(activity);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdListener(this);
            // The application context, not the activity, is stored for the success counter.
            context = activity.getApplicationContext();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(adView, params);
            AdRequest.Builder request = new AdRequest.Builder();
            // In debug mode the request names a test device.
            if (ApplicationMode.isDebugModeActive((Context) activity)) {
                request.addTestDevice("YOUR_TEST_DEVICE_ID");
            }
            adView.loadAd(request.build());
        }
    }

    @Override
    public void resume() {
        if (adView!=null)
            adView.resume();
    }

    @Override
    public void destroy() {
        if (adView!=null)
            adView.destroy();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (context!=null) {
            adFailed = true;
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (context!=null)
            SucceededAdvertisementCounter.incrementSucceededAttempts(context);
    }
}
