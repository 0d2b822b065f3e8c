/*
 * Follows a personal contact alarm from its creation to its firing. Ben's alarm, eight hours
 * ahead, is stored first. Anna's is then set through her details screen, the alarm screen and the
 * relative-time dials, to six and a half hours ahead. The alarm manager must then hold the earlier
 * of the two. Firing it posts one reminder for Anna, switches her alarm off and schedules Ben's
 * under its id. Only the local database is reset here, since the reminder appears without a
 * service run.
 */
package com.britevex.notifications.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britevex.R;
import com.britevex.birthday.activities.alarm.AlarmActivity;
import com.britevex.birthday.activities.alarm.AlarmScreensTest;
import com.britevex.birthday.activities.alarm.DefineRelativeAlarm;
import com.britevex.birthdayfree.AppStart;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.contacts2.alarm.AlarmType;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.start.AppRunner;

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
        AppStart.device(null);
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
    }

    /**
     * Looks up the contact whose id equals the given name among freshly merged contacts. A missing
     * name fails the test, with the name as the message.
     */
    private Contact contact(String name) {
        for (Contact contact : ContactsMergeTask.mergeContacts(context, null, true).getContacts())
            if (name.equals(contact.getId())) return contact;
        throw new AssertionError(name);
    }

    @Test
    public void alarmSetFromTheDetailsFiresAsReminderAndTheNextIsScheduled() throws Exception {
        // Ben already has a personal alarm, eight hours from now.
        long now = System.currentTimeMillis();
        Alarm later = Alarm.createForContact(ContactIntent.fromContact(contact("Ben Carter"), context, new DefaultEventInfo(context)));
        later.setTime(now + 8 * 3600 * 1000L);
        // Stored before Anna's alarm exists, so the scheduler has to choose between two alarms and
        // pick the earlier one.
        AlarmDefinitionDb.insertAlarm(context, later);

        // Anna's details, opened as her list entry opens them; the alarm row leads to the alarm
        // screen, where "reminds you in" is set to 6 h 30 min on the dials.
        Intent intent = new Intent().setClassName(context, "com.britevex.birthday.activities.contact.ContactDetails2");
        // Puts Anna's contact data into the intent, which makes the details screen open on her.
        ContactIntent.putContact(intent, contact("Anna Berg"), context, new DefaultEventInfo(context));
        AppRunner runner = new AppRunner(null);
        Activity details = runner.open(intent);
        details.findViewById(R.id.alarms).performClick();
        assertTrue(runner.settle() instanceof AlarmActivity);
        runner.top().findViewById(R.id.sectionRemindsYouIn).performClick();
        assertTrue(runner.settle() instanceof DefineRelativeAlarm);
        // These touches on the hour and minute dials are what set 6 h 30 min, as the scheduled
        // time checked below confirms.
        AlarmScreensTest.touch(runner, R.id.selectHour24, 80, 0);
        AlarmScreensTest.touch(runner, R.id.selectMinute, 0, 80);
        runner.settle().findViewById(R.id.menu_apply).performClick();
        // Apply returns through the alarm screen to the same details instance.
        assertTrue(runner.settle() == details);

        // The alarm manager holds Anna's alarm, the earlier one.
        ShadowAlarmManager alarms = Shadows.shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        // 6 h 30 min is 390 minutes, or 23,400,000 ms after now. The one-minute slack covers the
        // time the test itself takes.
        assertTrue(Math.abs(scheduled.getTriggerAtMs() - (now + (6 * 60 + 30) * 60000L)) < 60000);
        scheduled.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, because Ben's alarm is not yet due.
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification reminder = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Anna Berg", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reminder", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A new contact alarm is silent and vibrates.
        assertEquals(Notification.DEFAULT_VIBRATE, reminder.defaults);

        // Anna's alarm is switched off, and Ben's is scheduled next under its id.
        for (Alarm alarm : AlarmDefinitionDb.getAlarmsOfType(context, AlarmType.CONTACT))
            if (alarm.getId() != later.getId()) assertFalse(alarm.isActive());
        // peek leaves the entry in place. After Anna's alarm fired, the next scheduled one must be
        // Ben's, at his stored time.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(later.getTime(), next.getTriggerAtMs());
        // The target intent carries the ids of the alarms it fires as a long array under
        // "AlarmIds"; here it holds only Ben's id.
        assertArrayEquals(new long[]{later.getId()}, Shadows.shadowOf(next.operation).getSavedIntent().getLongArrayExtra("AlarmIds"));
    }
}
