/*
 * Free-edition front screen built on LicenseActivity, whose hook methods it overrides.
 * beforeLicenseCheck fills static hooks that library screens read: the widget updater, a banner
 * provider for two screens and the additional-alarm scheduler. It also strips paid license
 * features and starts Firebase Analytics and Mobile Ads. The later hooks preload an interstitial,
 * open the main screen, or schedule alarms and open the birthday list.
 */
package com.britevex.birthdayfree;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.contact.ContactDetails2;
import com.britevex.birthday.domain.alarm.AlarmManager;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.fragments.birthdays.DynamicBirthdayFragment;
import com.britevex.birthday.preferences.notifications.ShutdownTimePreference;
import com.britevex.birthdayfree.advertisements.BannerAdvertisement;
import com.britevex.birthdayfree.advertisements.InterstitialAdManager;
import com.britevex.birthdayfree.notifications.receivers.AdditionalAlarmRegistrar;
import com.britevex.birthdayfree.notifications.receivers.OnAlarmReceiver;
import com.britevex.birthdayfree.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.birthdayfree.widgets.UpdateWidgets;
import com.britevex.licensing.activities.LicenseActivity;
import com.britevex.licensing.settings.FailedAdvertisementCounter;
import com.britevex.licensing.settings.LicenseHomeVersionPreference;

public class ApplicationEntryPoint extends LicenseActivity {
    /**
     * Assigned in beforeLicenseCheck from the Firebase singleton for this activity.
     */
    com.google.firebase.analytics.FirebaseAnalytics analytics;

    /**
     * Arms three alarms: the midnight alarm through OnAlarmReceiver, the user's extra reminder
     * through UserAdditionalAlarmReceiver, and the next alarm computed from the stored shutdown
     * time.
     */
    private void scheduleAlarms(Context context) {
        OnAlarmReceiver.scheduleMidnightAlarm(context, OnAlarmReceiver.class);
        UserAdditionalAlarmReceiver.scheduleAdditionalAlarm(context, UserAdditionalAlarmReceiver.class);
        AlarmManager.scheduleNextAlarm(context, ShutdownTimePreference.load(context));
    }

    private void applyLicenseFeatures() {
        // Free version: offer the upgrade and drop paid licenses
        LicenseManager.licenseFeature(this,LicenseFeatures.SHOW_UPGRADE_MENU_ITEM);
        // These removals run on every beforeLicenseCheck, so the free edition drops both paid
        // features again each time the screen starts.
        LicenseManager.remove(this, LicenseFeatures.DEFAULT_THEME_LICENSE);
        LicenseManager.remove(this, LicenseFeatures.PAID_VERSION);
    }

    @Override
    protected void beforeLicenseCheck() {
        LicenseHomeVersionPreference.setLicenseHomeVersion(this, false);
        FailedAdvertisementCounter.resetFailedAttempts(this);
        // These static fields are shared with library classes, and each call replaces whatever
        // instance was there before.
        DynamicBirthdayTask.updateWidget = new UpdateWidgets();
        // Each screen gets its own BannerAdvertisement, because one instance holds only one
        // AdView.
        DynamicBirthdayFragment.advertisements = new BannerAdvertisement();
        ContactDetails2.advertisements = new BannerAdvertisement();
        // Same registration as in BirthdayApplication.onCreate; repeating it only swaps in a fresh
        // scheduler.
        AdditionalAlarmRegistrar.registerAdditionalAlarm();
        applyLicenseFeatures();
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
    }

    @Override
    protected void onAdvertisementsAccepted() {
        // loadInterstitial still checks the advertisements preference and the daily window, so
        // accepting ads does not always load one.
        InterstitialAdManager.loadInterstitial(getApplicationContext());
    }

    @Override
    protected void onLicenseAccepted() {
        // Request code 3 keeps this launch apart from the purchase path, which uses 4.
        startActivityForResult(new Intent(this, DynamicBirthdayEntryPoint.class), 3);
    }

    @Override
    protected void onPurchaseCompleted() {
        // Alarms are armed with the application context before the birthday list opens.
        scheduleAlarms(getApplicationContext());
        startActivityForResult(new Intent(this, DynamicBirthdayActivity.class), 4);
    }

    @Override
    protected boolean isAdvertisementsRequired() {
        return true;
    }

    @Override
    protected LicenseState getLicenseState() {
        return LicenseState.FREE_VERSION;
    }
}
