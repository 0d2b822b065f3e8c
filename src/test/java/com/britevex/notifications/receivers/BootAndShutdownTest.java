/*
 * Simulates a shutdown and a later boot to check the boot path. Notifications posted before the
 * shutdown come back, a contact alarm that fell due while the device was off is caught up, and the
 * midnight alarm and the service are set up again. The ACTION_SHUTDOWN broadcast stores the
 * shutdown time. The test then overwrites it with a time two hours back, so the off period is
 * known. Personal alarms inside that window are written straight into the alarm table. The
 * database and ServiceRun are reset around the test.
 */
package com.britevex.notifications.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.birthdays.ServiceRun;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthday.preferences.notifications.ShutdownTimePreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.notifications.receivers.OnAlarmReceiver;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.contacts2.alarm.AlarmType;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.source.DefaultEventInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class BootAndShutdownTest {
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

    /**
     * Merges the contacts again and inserts one contact alarm for each contact whose id equals the
     * given name. If no contact matches, nothing is stored and no error is raised, so a misspelt
     * name passes silently.
     */
    private void personalAlarm(String name, long time, boolean active) {
        for (Contact contact : ContactsMergeTask.mergeContacts(context, null, true).getContacts()) {
            if (!name.equals(contact.getId())) continue;
            Alarm alarm = Alarm.createForContact(ContactIntent.fromContact(contact, context, new DefaultEventInfo(context)));
            alarm.setTime(time);
            alarm.setActive(active);
            AlarmDefinitionDb.insertAlarm(context, alarm);
        }
    }

    @Test
    public void bootRepostsPendingNotificationsCatchesUpAlarmsAndReschedules() {
        // Before the shutdown: today's and the advance-days notification are posted and stored.
        AdvanceReminderPreference.save(context, 3);
        // Posts today's and the advance-days notification directly, without any alarm. These two
        // are the state that the boot must restore.
        BirthdayServiceBase.checkForNotifications();
        BirthdayServiceBase.readContacts(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, Shadows.shadowOf(manager).size());

        long before = System.currentTimeMillis();
        // sendBroadcast only queues the intent. Idling the main looper delivers it, so the
        // shutdown time is stored before it is loaded.
        context.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        long shutdown = ShutdownTimePreference.load(context);
        // The stored time must fall between the moment before the broadcast and now, which shows
        // it was taken while the broadcast was handled.
        assertTrue(shutdown >= before && shutdown <= System.currentTimeMillis());

        // The device stays off for two hours: its notifications are gone, and two personal alarms
        // fell due meanwhile, one of them switched off.
        manager.cancelAll();
        long now = System.currentTimeMillis();
        // Overwriting the time makes the catch-up window exactly the last two hours. Ben's alarm,
        // one hour ago, and Clara's, ninety minutes ago, both fall inside it.
        ShutdownTimePreference.save(context, now - 2 * 3600 * 1000L);
        personalAlarm("Ben Carter", now - 3600 * 1000L, true);
        personalAlarm("Clara Diaz", now - 5400 * 1000L, false);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Today's notification comes back; the advance one, out of its day, makes way for Ben's
        // caught-up reminder; all of them silent. The switched-off alarm is not delivered.
        Map<String, String> posted = new TreeMap<String, String>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            posted.put(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Each notification, whether reposted or caught up, has defaults of 0, so the boot
            // sets no default sound or vibration.
            assertEquals(0, notification.defaults);
        }
        // The TreeMap sorts the titles, so posting order does not matter. Clara's absence shows
        // that her switched-off alarm was skipped.
        assertEquals("[Anna Berg, Ben Carter]", posted.keySet().toString());
        assertEquals("Reminder", posted.get("Ben Carter"));
        // After the boot no contact alarms remain in the table: neither the delivered one nor the
        // switched-off one.
        assertEquals(0, AlarmDefinitionDb.getAlarmsOfType(context, AlarmType.CONTACT).size());

        // The midnight alarm is set again, and the service is asked to run.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // peek leaves the entry in place. Only the receiver class of the target is checked here,
        // not the trigger time.
        assertEquals(OnAlarmReceiver.class.getName(),
                Shadows.shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertNotNull(Shadows.shadowOf(context).getNextStartedService());
    }
}
