/*
 * Keeps a wake-up alarm firing one second after each local midnight. Each time it fires, it
 * re-arms itself and the additional alarm, runs the notification check at most once a day, and
 * starts the background update service. NotificationChecked is shared with BootReceiver, so
 * whichever marks the day first makes the other skip its check. Failures inside onReceive are
 * written to the event log with their stack trace.
 */
package com.britevex.notifications.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.notifications.MidnightNotificationPreference;
import com.britevex.birthday.preferences.notifications.NotificationChecked;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;
import com.britevex.eventlog.task.DeleteObsoleteEventsTask;
import com.britevex.standardfragments.ActivityInterceptor;

import java.util.Calendar;
import java.util.Date;

public class MidnightAlarmReceiver extends BroadcastReceiver {
    Class<? extends MidnightAlarmReceiver> midnightReceiverClass;
    Class<? extends AdditionalAlarmTriggerReceiver> additionalReceiverClass;
    Class<? extends BirthdayServiceBase> serviceClass;

    public MidnightAlarmReceiver(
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
     * Moves the current time forward one day, then sets 00:00:01.000. Example: at 23:59:59 on the
     * 5th the alarm is set for the 6th at 00:00:01. When it fires at 00:00:01 on the 6th, the next
     * one goes to the 7th.
     */
    public static void scheduleMidnightAlarm(Context context,Class<? extends MidnightAlarmReceiver> midnightReceiverClass) {
        Calendar calendar = DateClock.getCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MILLISECOND, 0);

        long nextMidnightMillis = calendar.getTimeInMillis();

        android.app.AlarmManager service = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent broadcastIntent = new Intent(context, midnightReceiverClass);

        int requestCode = 0;
        int flags = 0;

        // Request code 0 and no flags give the same PendingIntent each time, and setting an alarm
        // with an equal PendingIntent replaces the earlier one, so only one midnight alarm stays
        // pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, broadcastIntent, flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            service.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, nextMidnightMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            service.setExact(android.app.AlarmManager.RTC_WAKEUP, nextMidnightMillis, pendingIntent);
        } else {
            service.set(android.app.AlarmManager.RTC_WAKEUP, nextMidnightMillis, pendingIntent);
        }

        Date nextMidnight = new Date(nextMidnightMillis);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        String nextAlarmMessage = dateFormat.format(nextMidnight) + " " + timeFormat.format(nextMidnight);

        String message = "Midnight alarm scheduled (" + nextAlarmMessage + ")";
        EventLog.logEvent(context, "birthdays.midnight-alarm-set", nextMidnightMillis, message);
    }

    /**
     * The notification check runs only when runUpdate is true, but the update service is started
     * in both cases.
     */
    protected static void updateNotifications(Context context, boolean runUpdate,Class<? extends BirthdayServiceBase> serviceClass)
    {
        if(runUpdate)
        {
            String message = "Midnight notifications are enabled";
            EventLog.logEvent(context, "eventlog.info", 0, message);
            BirthdayServiceBase.checkForNotifications();
        }
        else
        {
            String message = "Midnight notifications are disabled";
            EventLog.logEvent(context, "eventlog.info", 0, message);
        }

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

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Preferences.init(context);
            scheduleMidnightAlarm(context, midnightReceiverClass);
            AdditionalAlarmTriggerReceiver.scheduleAdditionalAlarm(context, additionalReceiverClass);

            // The preference is read first but forced to false below when today was already
            // checked, so checkForNotifications runs at most once per day.
            boolean checkForNotifications = MidnightNotificationPreference.load(context);

            if (!NotificationChecked.today(context)) {
                String message = "Midnight alarm - Checking notifications";

                EventLog.logEvent(context, "birthdays.midnight-alarm-triggered", 0, message);
                // Marked before the work starts, so a second midnight broadcast on the same day
                // takes the "already checked" branch.
                NotificationChecked.set(context);
                // The event-log cleanup also runs only on the first handling of the day.
                new DeleteObsoleteEventsTask(context).execute();
            } else {
                String message = "Midnight alarm - Already checked notifications today";

                EventLog.logEvent(context, "birthdays.midnight-alarm-triggered", 0, message);
                checkForNotifications=false;
            }

            MidnightAlarmReceiver.updateNotifications(context,checkForNotifications,serviceClass);
        } catch (Exception e) {
            String message = "Exception while handling midnight alarm:\n\n";

            message = message + e.getMessage() + "\n\n";

            StackTraceElement[] stackTrace = e.getStackTrace();

            if (e != null) {
                for (StackTraceElement element : stackTrace) {
                    message = message + element.toString() + "\n";
                }
            }

            EventLog.logEvent(context, "birthdays.midnight-alarm-exception", 0, message);
        }
    }
}
