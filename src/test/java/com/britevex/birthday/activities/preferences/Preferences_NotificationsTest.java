/*
 * A Robolectric test goes row by row through the notification settings screen and reads each
 * setting back through its preference class, so each check covers the stored value and not only
 * the screen. It covers the midnight notification, days before and after the event, the
 * notification behaviour, a custom sound picked through another app, and the rows that open the
 * colour and overview screens. Setup resets the local database and installs the package signature
 * through AppRunner; teardown resets the database again.
 */
package com.britevex.birthday.activities.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.notifications.NotificationColors;
import com.britevex.birthday.activities.notifications.NotificationOverview;
import com.britevex.birthday.domain.notifications.CustomSound;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthday.preferences.notifications.CustomSoundPreference;
import com.britevex.birthday.preferences.notifications.MidnightNotificationPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.preferences.AlternateCalendarDates;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Preferences_NotificationsTest {
    /**
     * Application context, used by each load call and to get the notification manager.
     */
    private Application context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppRunner.installPackageSignature();
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
    }

    /** Taps the row a section fragment of the screen shows (its view takes the fragment's id). */
    private static void tapSection(Activity screen, int fragmentId) {
        screen.findViewById(fragmentId).performClick();
    }

    @Test
    public void eachRowChangesItsSetting() {
        AppRunner runner = new AppRunner(null);
        Activity settings = runner.launch(Preferences_Notifications.class);

        // The midnight notification starts on and one tap turns it off.
        assertTrue(MidnightNotificationPreference.load(context));
        tapSection(settings, R.id.sectionOnTheDayAtMidnight);
        assertFalse(MidnightNotificationPreference.load(context));

        tapSection(settings, R.id.sectionBeforeTheEvent);
        runner.settle();
        // List item 3 stores 3 days before the event.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        runner.settle();
        assertEquals(3, AdvanceReminderPreference.load(context));

        tapSection(settings, R.id.sectionAfterTheEvent);
        runner.settle();
        // Item 5 stores 5 days; the after-event row writes its value through
        // AlternateCalendarDates.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        runner.settle();
        assertEquals(5, AlternateCalendarDates.loadMissedBirthdayDays(context));

        // The behaviour list is in the enum's order.
        settings.findViewById(R.id.notificationBehaviorSection).performClick();
        runner.settle();
        AlertDialog behaviours = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists one entry per NotificationBehavior constant.
        assertEquals(NotificationBehavior.values().length, behaviours.getListView().getAdapter().getCount());
        // Item 2 stores PERMANENT, and the row's label then shows the matching string resource.
        Shadows.shadowOf(behaviours).clickOnItem(2);
        runner.settle();
        assertEquals(NotificationBehavior.PERMANENT, NotificationBehaviorPreference.load(context));
        assertEquals(context.getString(R.string.preferences_behavior_permanent),
                ((TextView) settings.findViewById(R.id.notificationBehavior)).getText().toString());

        // The sound row asks another app for a sound; the chosen one is stored, switched on and
        // played in a test notification.
        settings.findViewById(R.id.CustomSound).performClick();
        runner.settle();
        // The sound row sends a chooser intent out of the app; it is the last intent the runner
        // recorded.
        Intent chooser = runner.outsideIntents().get(runner.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri sound = Uri.parse("content://media/external/audio/media/7");
        // Delivers RESULT_OK with the sound URI to the screen, as if the user had picked it in the
        // other app.
        Shadows.shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(sound));
        runner.settle();
        CustomSound stored = CustomSoundPreference.load(context);
        assertEquals(sound, stored.getLocation());
        assertTrue(stored.isEnabled());
        assertTrue(((CompoundButton) settings.findViewById(R.id.CustomSoundCheckbox)).isChecked());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test notification that plays the sound uses id Integer.MAX_VALUE - 100.
        Notification check = Shadows.shadowOf(manager).getNotification(Integer.MAX_VALUE - 100);
        assertEquals(sound, check.sound);
        // Clicking the checkbox switches the stored sound off while the URI check above already
        // passed.
        settings.findViewById(R.id.CustomSoundCheckbox).performClick();
        assertFalse(CustomSoundPreference.load(context).isEnabled());

        settings.findViewById(R.id.defineNotificationColors).performClick();
        assertTrue(runner.settle() instanceof NotificationColors);
        // The colour screen is finished so the settings screen is in front again before the
        // overview row is clicked.
        runner.top().finish();
        runner.settle();
        settings.findViewById(R.id.showNotificationOverview).performClick();
        assertTrue(runner.settle() instanceof NotificationOverview);
    }
}
