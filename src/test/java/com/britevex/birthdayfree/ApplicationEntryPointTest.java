/*
 * Drives the launcher start through AppRunner on a fixed 360x640dp xhdpi screen with native
 * graphics, so views get real sizes and screens can be saved to the given folders. A new user
 * accepts license and ads and reaches the sorted event list, with an alarm scheduled. Backing out
 * of the license leaves no activity. A returning user on an older what's-new version sees that
 * screen first. A saved non-default theme yields a dark theme. Statics set by a start are cleared
 * after each test.
 */
package com.britevex.birthdayfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.welcome.ShowWhatIsNew;
import com.britevex.birthday.preferences.main.DefaultTheme;
import com.britevex.birthday.preferences.welcome.ShowWhatIsNewPreference;
import com.britevex.birthday.preferences.welcome.WelcomeScreenShown;
import com.britevex.contacts2.ContactEvent;
import com.britevex.licensing.activities.CheckIfUserAcceptsAdvertisements;
import com.britevex.licensing.activities.CheckIfUserAcceptsLicense;
import com.britevex.licensing.settings.AdvertisementsPreference;
import com.britevex.licensing.settings.LicensePreference;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The start chain from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplicationEntryPointTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        AppStart.resetStatics();
    }

    /** The names on the Events page, top down. */
    private static List<String> eventNames(Activity main) {
        // Each adapter item is a ContactEvent, and its id is what the assertions compare with the
        // sample contacts' full names.
        GridView list = (GridView) main.findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactEvent) list.getAdapter().getItem(i)).getId());
        }
        return names;
    }

    @Test
    public void newUserAcceptsLicenseAndAdsAndReachesTheListOfTheSampleContacts() {
        AppRunner runner = AppStart.device(new File("target/screens/new-user"));
        Activity license = runner.launch(ApplicationEntryPoint.class);
        assertTrue(license instanceof CheckIfUserAcceptsLicense);

        license.findViewById(R.id.menu_accept).performClick();
        // settle returns the activity that ends up on top after the click, here the advertisements
        // screen.
        Activity ads = runner.settle();
        assertTrue(ads instanceof CheckIfUserAcceptsAdvertisements);
        assertTrue(LicensePreference.isLicenseAccepted(context));

        ads.findViewById(R.id.menu_accept).performClick();
        Activity main = runner.settle();
        assertTrue(main instanceof DynamicBirthdayActivity);
        assertTrue(AdvertisementsPreference.isAdvertisementsEnabled(context));
        assertTrue(WelcomeScreenShown.load(context));
        // The start stores 175 as the last what's-new version seen. A returning user saved with
        // 175 goes straight to the list, and one saved with 174 sees what's new first.
        assertEquals(175, ShowWhatIsNewPreference.load(context));
        // The welcome page must have been saved as a screen in the folder handed to
        // AppStart.device.
        assertTrue(new File("target/screens/new-user/03-WelcomePage.png").exists());

        // The sample contacts' events, soonest first: the birthday of today on top.
        List<String> names = eventNames(main);
        // Events are sorted soonest first, so the birthday of today must be the first entry.
        assertEquals("Anna Berg", names.get(0));
        assertTrue(names.contains("Ben Carter") && names.contains("Clara Diaz") && names.contains("David Evans"));
        // Reaching the list must leave at least one alarm scheduled with the alarm manager.
        assertTrue(Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm() != null);
        // The title, today's date, shows in the action bar beside the collapsed search.
        View title = AppStart.withText(main.getWindow().getDecorView(), main.getTitle().toString());
        // isShown with a positive width proves the title was laid out visibly, which needs the
        // native graphics mode and the fixed screen size.
        assertTrue(title.isShown() && title.getWidth() > 0);
    }

    @Test
    public void cancellingTheLicenseClosesTheApp() {
        AppRunner runner = AppStart.device(null);
        Activity license = runner.launch(ApplicationEntryPoint.class);

        license.onBackPressed();

        // A null from settle means no activity is left, so the app closed rather than going on to
        // the next screen.
        assertNull(runner.settle());
        assertTrue(!LicensePreference.isLicenseAccepted(context));
    }

    @Test
    public void returningUserWithAnOlderVersionSeesWhatIsNewThenTheList() {
        AppRunner runner = AppStart.device(new File("target/screens/what-is-new"));
        AppStart.returningUser(context, 174);

        Activity whatIsNew = runner.launch(ApplicationEntryPoint.class);
        assertTrue(whatIsNew instanceof ShowWhatIsNew);

        ((ShowWhatIsNew) whatIsNew).onOk(null);
        assertTrue(runner.settle() instanceof DynamicBirthdayActivity);
        assertEquals(175, ShowWhatIsNewPreference.load(context));
    }

    @Test
    public void theBlackThemeApplies() {
        AppRunner runner = AppStart.device(new File("target/screens/black-theme"));
        AppStart.returningUser(context, 175);
        // Saving false selects the non-default theme, which this test expects to be the black one.
        DefaultTheme.save(context, false);

        Activity main = runner.launch(ApplicationEntryPoint.class);

        assertTrue(main instanceof DynamicBirthdayActivity);
        TypedValue isLight = new TypedValue();
        main.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, isLight, true);
        // A resolved isLightTheme of 0 means false, so the active theme is dark.
        assertEquals(0, isLight.data);
    }
}
