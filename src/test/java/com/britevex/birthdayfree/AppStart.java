package com.britevex.birthdayfree;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.ArrayList;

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

    /** The text view on the screen showing the given text, any case, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One more contact in the contacts provider, with a birthday on the given date (yyyy-MM-dd). */
    public static void addBirthday(String given, String family, String date) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue("data1", given + " " + family).withValue("data2", given).withValue("data3", family).build());
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                .withValue("data1", date).withValue("data2", CommonDataKinds.Event.TYPE_BIRTHDAY).build());
        RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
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
