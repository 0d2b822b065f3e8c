/*
 * Checks the user-set extra reminder time from start to finish. The path runs from the
 * notification settings screen through the alarm screen to the AlarmManager entry aimed at
 * UserAdditionalAlarmReceiver, and then to the notifications posted when that entry fires. The
 * test simulates firing in three steps: it sends the pending intent, idles the main looper so the
 * broadcast is delivered, and then runs the requested service by hand. The local database and
 * ServiceRun are reset before and after, so stored rows and pending service requests do not leak
 * between tests.
 */
package com.britevex.notifications.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CompoundButton;

import com.britevex.R;
import com.britevex.birthday.activities.alarm.AlarmActivity;
import com.britevex.birthday.activities.preferences.Preferences_Notifications;
import com.britevex.birthday.domain.birthdays.ServiceRun;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdditionalAlarmTest {
    private Application context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        ServiceRun.reset();
        context = RuntimeEnvironment.getApplication();
        AppStart.device(null);
    }

    @After
    public void tearDown() {
        ServiceRun.reset();
        LocalDatabaseReset.reset();
    }

    @Test
    public void additionalTimeSetInTheSettingsPostsWithSoundAndVibrateAsSet() throws Exception {
        // Three advance days makes a second notification due besides today's, which is why two are
        // expected once the alarm fires.
        AdvanceReminderPreference.save(context, 3);
        AppRunner runner = new AppRunner(null);
        Activity settings = runner.launch(Preferences_Notifications.class);

        // "Remind me also at": the alarm screen opens on the next full hour; sound on, vibrate off.
        settings.findViewById(R.id.RemindMeLayout).performClick();
        Activity alarm = runner.settle();
        assertTrue(alarm instanceof AlarmActivity);
        // Each click toggles one section. The outcome checked below is sound only: defaults equal
        // DEFAULT_SOUND, with no vibrate flag.
        alarm.findViewById(R.id.sectionPlaySound).performClick();
        alarm.findViewById(R.id.sectionVibrate).performClick();
        alarm.findViewById(R.id.menu_apply).performClick();
        // Apply closes the alarm screen, so settle must return the same settings instance, whose
        // checkbox now shows the extra alarm as on.
        assertTrue(runner.settle() == settings);
        assertTrue(((CompoundButton) settings.findViewById(R.id.AlarmCheckbox)).isChecked());

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm removes the entry from the shadow's list. The peek at the end
        // therefore sees only what the receiver scheduled after firing.
        ShadowAlarmManager.ScheduledAlarm additional = alarms.getNextScheduledAlarm();
        assertEquals(UserAdditionalAlarmReceiver.class.getName(), Shadows.shadowOf(additional.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(additional.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger lies on a full hour no more than an hour ahead. For example, at 14:20 it is
        // 15:00, which is 40 minutes away.
        assertTrue(additional.getTriggerAtMs() - System.currentTimeMillis() <= 3600 * 1000L);

        additional.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The broadcast only requests the service; this call performs that run, and the run is
        // what posts the notifications.
        ServiceRun.runRequestedService();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, Shadows.shadowOf(manager).size());
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications())
            assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        // The receiver has set the alarm again, for the next occurrence of that time.
        assertEquals(additional.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
