/*
 * Checks advertising for a returning user on the current version. The main screen must put an
 * AdView into advertisementLayout and count successful loads. The interstitial loaded at start
 * must show when the first contact is opened and then count as used for the day. A second start on
 * the same day must load none. openFirstContact clicks the first grid entry and returns the
 * activity settled on top.
 */
package com.britevex.birthdayfree.advertisements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.contact.ContactDetails2;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.licensing.settings.InterstitialPerDayPreference;
import com.britevex.licensing.settings.SucceededAdvertisementCounter;
import com.britevex.start.AppRunner;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner on the screens that hold advertisementLayout, and the interstitial once a day. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;

    @Before
    public void returningUser() {
        runner = AppStart.device(null);
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
    }

    @After
    public void resetStatics() {
        AppStart.resetStatics();
    }

    @Test
    public void theMainScreenGetsTheBannerAndCountsEachLoad() {
        Activity main = runner.launch(ApplicationEntryPoint.class);

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.advertisementLayout);
        assertTrue(banner.getChildCount() > 0);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Each banner load counts (the interstitial loaded at the start counts too).
        assertTrue(SucceededAdvertisementCounter.getSucceededAttempts(context) > banner.getChildCount());
    }

    private Activity openFirstContact(Activity main) {
        GridView list = (GridView) main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return runner.settle();
    }

    @Test
    public void theInterstitialShowsOnceADay() {
        Activity main = runner.launch(ApplicationEntryPoint.class);
        assertTrue(InterstitialAdManager.interstitialAd.isLoaded());

        assertTrue(openFirstContact(main) instanceof ContactDetails2);
        // An interstitial that has been shown reports itself as no longer loaded.
        assertFalse("shown, so used up", InterstitialAdManager.interstitialAd.isLoaded());
        // Not outside today's window means today's single interstitial is already used up.
        assertFalse(InterstitialPerDayPreference.isOutsideTodayWindow(context, System.currentTimeMillis()));
        // Closing the contact details and settling returns to the main screen before the app is
        // launched again.
        runner.top().finish();
        runner.settle();

        // Started again the same day, the app loads no interstitial, so none can show.
        main = runner.launch(ApplicationEntryPoint.class);
        // Null, not just unloaded: the second start of the day creates no interstitial object at
        // all, and resetStatics clears it again after the test.
        assertNull(InterstitialAdManager.interstitialAd);
        assertTrue(openFirstContact(main) instanceof ContactDetails2);
        assertNull(InterstitialAdManager.interstitialAd);
    }
}
