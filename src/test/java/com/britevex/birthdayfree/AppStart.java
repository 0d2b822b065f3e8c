package com.britevex.birthdayfree;

import android.Manifest;
import android.content.Context;

import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.preferences.welcome.ShowWhatIsNewPreference;
import com.britevex.birthday.preferences.welcome.WelcomeScreenShown;
import com.britevex.birthdayfree.advertisements.InterstitialAdManager;
import com.britevex.licensing.settings.AdvertisementsPreference;
import com.britevex.licensing.settings.LicensePreference;
import com.britevex.standardfragments.AdvertisementFragment;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

/** For the tests: the device the app starts on, its returning user, and the statics a start sets. */
public final class AppStart {
    private AppStart() {
    }

    /** The sample contacts in the contacts provider, READ_CONTACTS granted; screens saved there if not null. */
    public static AppRunner device(File screens) {
        ContactsStandIn.install(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        return new AppRunner(screens);
    }

    /** A user who accepted license and ads on an earlier start and last saw what's new of the given version. */
    public static void returningUser(Context context, int whatIsNewVersion) {
        LicensePreference.setLicenseAccepted(context, true);
        AdvertisementsPreference.setAdvertisementsEnabled(context, true);
        WelcomeScreenShown.save(context, true);
        ShowWhatIsNewPreference.save(context, whatIsNewVersion);
    }

    public static void resetStatics() {
        MockedFragmentActivity.advertisements = null;
        AdvertisementFragment.advertisements = null;
        DynamicBirthdayTask.updateWidget = null;
        DynamicBirthdayActivity.contactsAndEvents = null;
        InterstitialAdManager.interstitialAd = null;
        Refresh.reset();
    }
}
