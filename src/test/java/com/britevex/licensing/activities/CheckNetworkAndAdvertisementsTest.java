/*
 * Drives the app start under Robolectric as a returning user and checks where it lands. With no
 * active network, the entry point shows CheckNetworkAndAdvertisements with the network error text,
 * and pressing continue reaches DynamicBirthdayActivity. The second test switches on the simulated
 * ad failure from the debugging preferences and expects the next start to reach
 * DynamicBirthdayActivity directly. Statics are reset after each test.
 */
package com.britevex.licensing.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.preferences.Preferences_Debugging;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The network and ad-failure gate of the start. */
@RunWith(RobolectricTestRunner.class)
public class CheckNetworkAndAdvertisementsTest {
    /**
     * JUnit builds a new instance for each test, so this field is read afresh each time.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;

    @Before
    public void returningUser() {
        // The runner is made before the returning-user state is set, and both happen before any
        // test launches an activity.
        runner = AppStart.device(null);
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
    }

    @After
    public void resetStatics() {
        AppStart.resetStatics();
    }

    @Test
    public void withoutNetworkTheErrorScreenShowsAndContinueGoesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reports no connection to the start.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity check = runner.launch(ApplicationEntryPoint.class);
        assertTrue(check instanceof CheckNetworkAndAdvertisements);
        View root = check.getWindow().getDecorView();
        assertNotNull(AppStart.withText(root, context.getString(R.string.network_error_text)));

        // The continue button is found by its visible text and clicked; settle then returns the
        // activity reached.
        AppStart.withText(root, context.getString(R.string.button_continue)).performClick();
        assertTrue(runner.settle() instanceof DynamicBirthdayActivity);
    }

    @Test
    public void theStartClearsTheSimulatedAdFailuresAndReachesTheMainScreen() {
        Activity debugging = runner.launch(Preferences_Debugging.class);
        debugging.findViewById(R.id.secion_simulateAdvertsFail).performClick();
        // Finishing and settling lets the debugging screen close before the entry point is
        // launched again.
        debugging.finish();
        runner.settle();

        assertTrue(runner.launch(ApplicationEntryPoint.class) instanceof DynamicBirthdayActivity);
    }
}
