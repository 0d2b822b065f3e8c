/*
 * Exercises the daily alarm. scheduleMidnightAlarm sets an AlarmManager entry for OnAlarmReceiver.
 * Firing that entry requests BirthdayService, and running the service posts silent notifications
 * for today's birthday and for the one three days ahead. Each posted notification is also stored
 * in the notification table, and the next midnight alarm is left scheduled. The database and
 * ServiceRun are reset around the test, so an earlier request or row cannot satisfy the
 * assertions.
 */
package com.britevex.notifications.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.britevex.birthday.domain.birthdays.ServiceRun;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.BirthdayService;
import com.britevex.birthdayfree.notifications.receivers.OnAlarmReceiver;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.database.NotificationTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MidnightAlarmTest {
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
    public void midnightAlarmPostsTodaysAndAdvanceNotificationsAndSchedulesTheNext() throws Exception {
        AdvanceReminderPreference.save(context, 3);
        MidnightAlarmReceiver.scheduleMidnightAlarm(context, OnAlarmReceiver.class);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Taking the entry removes it from the shadow list, so the final peek can only see the
        // alarm the receiver set again.
        ShadowAlarmManager.ScheduledAlarm midnight = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(midnight.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        // The alarm falls one second past midnight: hour 0, second 1. Minutes are not checked.
        assertEquals(1, at.get(Calendar.SECOND));

        midnight.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // runRequestedService both runs the requested service and returns the intent that
        // requested it. One call therefore checks the target and produces the notifications.
        assertEquals(BirthdayService.class.getName(), ServiceRun.runRequestedService().getComponent().getClassName());

        // One silent notification for today's birthday, one for the birthday three days ahead.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<String>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(0, notification.defaults);
            assertNull(notification.sound);
        }
        // The order of posted notifications is not fixed, so the titles are sorted before
        // comparing.
        java.util.Collections.sort(titles);
        assertEquals("[Anna Berg, Ben Carter]", titles.toString());
        LocalDatabase database = new LocalDatabase();
        // A fresh LocalDatabase reads the stored rows: one row for each of the two posted
        // notifications.
        assertEquals(2, NotificationTable.getAllNotifications(database.getDatabase(context)).size());

        // The receiver has set the next midnight alarm again.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(OnAlarmReceiver.class.getName(), Shadows.shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // The alarm was sent by hand before its time, so the next occurrence computed from now is
        // that same instant.
        assertEquals(midnight.getTriggerAtMs(), next.getTriggerAtMs());
    }
}
