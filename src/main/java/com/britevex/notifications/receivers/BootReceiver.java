/*
 * Runs at device boot to restore what was lost while the device was off. It logs the boot and
 * reads the time saved at the last shutdown. It re-arms the midnight and additional alarms and
 * flags a user-notification check if an additional alarm fell inside the downtime. It then
 * reschedules personal alarms from the shutdown time, recreates active notifications, runs the
 * daily check if it has not run today, and starts the update service.
 */
package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.britevex.birthday.domain.alarm.AlarmManager;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.notifications.Notifications;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.notifications.MidnightNotificationPreference;
import com.britevex.birthday.preferences.notifications.NotificationChecked;
import com.britevex.birthday.preferences.notifications.ShutdownTimePreference;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;
import com.britevex.eventlog.task.DeleteObsoleteEventsTask;
import com.britevex.standardfragments.ActivityInterceptor;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {
    Class<? extends MidnightAlarmReceiver> midnightReceiverClass;
    Class<? extends AdditionalAlarmTriggerReceiver> additionalReceiverClass;
    Class<? extends BirthdayServiceBase> serviceClass;

    public BootReceiver(
            Class<? extends MidnightAlarmReceiver> midnightReceiverClass,
            Class<? extends AdditionalAlarmTriggerReceiver> additionalReceiverClass,
            Class<? extends BirthdayServiceBase> serviceClass
    )
    {
        this.midnightReceiverClass = midnightReceiverClass;
        this.additionalReceiverClass = additionalReceiverClass;
        this.serviceClass = serviceClass;
    }

    /**
     * Starts the service with the UPDATE_ALL action, through ActivityInterceptor when one exists,
     * otherwise after requesting a wake lock.
     */
    public static void startUpdateService(Context context, Class<? extends BirthdayServiceBase> serviceClass)
    {
        Intent updateInBackground = new Intent(context,serviceClass);
        updateInBackground.setAction("com.britevex.birthday.UPDATE_ALL");

        if(ActivityInterceptor.getInstance()!=null)
        {
            ActivityInterceptor.getInstance().startService(updateInBackground);
        }
        else {
            BirthdayServiceBase.requestWakeLock(context);
            context.startService(updateInBackground);
        }
    }

    /**
     * True when the occurrence one day before the next additional alarm lies strictly between the
     * shutdown time and now, meaning it was missed while the device was off. Example: alarm daily
     * at 09:00, shutdown 08:00, boot 10:00 the same day. The next alarm is tomorrow 09:00, one day
     * earlier is today 09:00, and 08:00 < 09:00 < 10:00 gives true. Boot at 08:30 instead makes
     * the next alarm today, so the result is false.
     */
    public static boolean isNotificationCheckNeeded(Context context, long originalAlarmMillis, long nextScheduledAlarmMillis) {
        boolean result = false;

        // The scheduler returns -1 when the additional alarm is disabled, and that case always
        // yields false.
        if(nextScheduledAlarmMillis>0)
        {
            Calendar nextCalendar = DateClock.getCalendar();

            Calendar nextAlarm = Calendar.getInstance();
            nextAlarm.setTimeInMillis(nextScheduledAlarmMillis);

            // Only day of month and month are compared to decide "today".
            boolean nextIsToday = nextAlarm.get(Calendar.DATE)==nextCalendar.get(Calendar.DATE)
                               && nextAlarm.get(Calendar.MONTH)==nextCalendar.get(Calendar.MONTH);
            if(!nextIsToday && originalAlarmMillis>=0)
            {
                // One day before the next scheduled alarm
                Calendar safetyCalendar = Calendar.getInstance();
                safetyCalendar.setTimeInMillis(nextScheduledAlarmMillis);
                safetyCalendar.add(Calendar.DAY_OF_MONTH, -1);

                long safetyAlarmMillis = safetyCalendar.getTimeInMillis();

                long now = nextCalendar.getTimeInMillis();

                boolean safetyAlarmRescheduled = (safetyAlarmMillis<now);
                boolean safetyAlarmIsToday = (originalAlarmMillis<safetyAlarmMillis);

                if(safetyAlarmIsToday && safetyAlarmRescheduled)
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Runs only if today's check has not happened and midnight notifications are enabled. Setting
     * NotificationChecked makes the midnight receiver skip its own check for the same day.
     */
    public static void checkNotificationsIfNeeded(Context context) {
        if (!NotificationChecked.today(context)) {
            boolean checkForNotifications = MidnightNotificationPreference.load(context);
            if (checkForNotifications) {
                BirthdayServiceBase.checkForNotifications();

                BirthdayServiceBase.removeCheckForUserNotifications();

                NotificationChecked.set(context);
            }
        }
    }

    /**
     * Also starts an async cleanup of obsolete event-log entries on every boot.
     */
    protected void logBoot(Context context) {
        String message = "System booting up";

        EventLog.logMessage(context, "birthdays.boot", message);

        new DeleteObsoleteEventsTask(context).execute();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("OnBoot", "Receiver started");

        logBoot(context);

        // The timestamp OnShutdownReceiver saved. It feeds both the missed-alarm check and the
        // rescheduling of personal alarms.
        long originalAlarmMillis = ShutdownTimePreference.load(context);

        Preferences.init(context);
        MidnightAlarmReceiver.scheduleMidnightAlarm(context,midnightReceiverClass);
        // Scheduling first gives the next trigger time that isNotificationCheckNeeded compares
        // against the shutdown time.
        long nextScheduledAlarmMillis = AdditionalAlarmTriggerReceiver.scheduleAdditionalAlarm(context,additionalReceiverClass);

        if(isNotificationCheckNeeded(context, originalAlarmMillis, nextScheduledAlarmMillis))
        {
            BirthdayServiceBase.checkForUserNotifications();
        }

        AlarmManager.scheduleNextAlarm(context, originalAlarmMillis);
        Notifications.recreateActiveNotifications_v148(context);

        checkNotificationsIfNeeded(context);

        startUpdateService(context,serviceClass);
    }
}
