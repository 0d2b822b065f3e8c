package com.britevex.notifications.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.britevex.birthday.domain.alarm.AlarmManager;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalAlarmTest {
    private Application context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        context = RuntimeEnvironment.getApplication();
        AppRunner.installPackageSignature();
        Shadows.shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsStandIn.install(true);
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
    }

    private Alarm alarmFor(String name, long time) {
        for (Contact contact : ContactsMergeTask.mergeContacts(context, null, true).getContacts()) {
            if (!name.equals(contact.getId())) continue;
            Alarm alarm = Alarm.createForContact(ContactIntent.fromContact(contact, context, new DefaultEventInfo(context)));
            alarm.setTime(time);
            AlarmDefinitionDb.insertAlarm(context, alarm);
            return alarm;
        }
        throw new AssertionError(name);
    }

    @Test
    public void personalAlarmPostsAReminderAndSchedulesTheNext() {
        long now = System.currentTimeMillis();
        Alarm first = alarmFor("Anna Berg", now + 3600_000L);
        Alarm second = alarmFor("Ben Carter", now + 7200_000L);
        AlarmManager.scheduleNextAlarm(context);

        ShadowAlarmManager alarms = Shadows.shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        assertEquals(first.getTime(), scheduled.getTriggerAtMs());
        alarms.fireAlarm(scheduled);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification reminder = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Anna Berg", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reminder", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A contact alarm starts silent and vibrating.
        assertEquals(Notification.DEFAULT_VIBRATE, reminder.defaults);

        // The delivered alarm is switched off, and the next one is scheduled with its id.
        assertFalse(AlarmDefinitionDb.getAlarmsByIds(context, new long[]{first.getId()}).get(0).isActive());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(second.getTime(), next.getTriggerAtMs());
        assertArrayEquals(new long[]{second.getId()}, Shadows.shadowOf(next.operation).getSavedIntent().getLongArrayExtra("AlarmIds"));
    }
}
