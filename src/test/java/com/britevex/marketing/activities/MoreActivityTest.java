/*
 * Drives the More screen with one AppRunner, starting from the drawer on the main screen and
 * visiting each row to check which activity opens or which VIEW intent leaves the app. The helpers
 * share that runner. A row click followed by settle yields the new top activity. Finishing the top
 * and settling brings More back. Outward links are read from the runner's list of outside intents.
 * AppStart statics are reset after the test, so device and user state do not carry into later
 * tests.
 */
package com.britevex.marketing.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.main.More;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.licensing.activities.OpenSourceLicenses;
import com.britevex.standardactivities.AboutActivity;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** The drawer's "more" item, the More rows, About, OpenSourceLicenses and the EvenMore store links. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        AppStart.resetStatics();
    }

    /**
     * Reads only the most recent outside intent, so each call must come straight after the click
     * it checks. It throws an index error if nothing has left the app, and the assertion rejects
     * any action other than ACTION_VIEW.
     */
    private static String lastUrl(AppRunner runner) {
        List<Intent> outside = runner.outsideIntents();
        Intent last = outside.get(outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        return last.getDataString();
    }

    /**
     * Returns whatever settle reports as the top activity after the click. For rows that only send
     * a link outward, callers ignore the result and More stays on top.
     */
    private static Activity open(AppRunner runner, Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return runner.settle();
    }

    /**
     * Finishing the top activity and settling makes More the top again, so the next open clicks on
     * a live More screen.
     */
    private static void close(AppRunner runner) {
        runner.top().finish();
        runner.settle();
    }

    @Test
    public void moreRowsAndEvenMoreStartTheRightIntents() {
        AppRunner runner = AppStart.device(null);
        // Set before the launch below so that the started entry point sees a returning user at the
        // current version.
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
        Activity main = runner.launch(ApplicationEntryPoint.class);
        ((ListView) main.findViewById(R.id.listview_drawer)).performItemClick(null, 3, 3);
        Activity more = runner.settle();
        assertTrue(more instanceof More);

        Activity about = open(runner, more, R.id.section_about);
        assertTrue(about instanceof AboutActivity);
        assertEquals("Version 1.75", ((TextView) about.findViewById(R.id.version)).getText().toString());
        close(runner);

        Activity licenses = open(runner, more, R.id.section_open_source_licenses);
        assertTrue(licenses instanceof OpenSourceLicenses);
        ((OpenSourceLicenses) licenses).onShowApache2License(null);
        runner.settle();
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0.html", lastUrl(runner));
        close(runner);

        // These two rows open no screen of their own, so their return values are ignored and only
        // the last outside intent is checked.
        open(runner, more, R.id.section_license);
        assertEquals(context.getString(R.string.application_license_url), lastUrl(runner));
        open(runner, more, R.id.section_advertisement_license);
        assertEquals(context.getString(R.string.advertisement_license_url), lastUrl(runner));

        Activity evenMore = open(runner, more, R.id.section_even_more);
        assertTrue(evenMore instanceof EvenMore);
        open(runner, evenMore, R.id.evenMoreBirthdaysGotoPaid);
        assertEquals("https://play.google.com/store/apps/details?id=com.britevex.birthday", lastUrl(runner));
        // With the store app installed the link goes to it.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the store package through the shadow package manager changes the link form.
        // Without the store the link is an https page; with it the link uses market:, as the two
        // assertions show.
        Shadows.shadowOf(context.getPackageManager()).installPackage(store);
        open(runner, evenMore, R.id.evenMoreCallLogGotoFree);
        assertEquals("market://details?id=" + context.getString(R.string.fragment_more_even_more_calllog_free), lastUrl(runner));
    }
}
