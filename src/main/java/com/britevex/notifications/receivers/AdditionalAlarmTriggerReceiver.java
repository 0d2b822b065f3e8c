/*
 * Runs a daily additional check at a user-chosen hour and minute. scheduleAdditionalAlarm reads
 * that setting, cancels any pending alarm for the given receiver class and sets an exact wake-up
 * alarm. onReceive re-arms the next day's alarm and, if the alarm is still enabled, flags a
 * user-notification check and starts the background update service. A return of -1 from the
 * scheduler means the stored alarm is missing or inactive, and onReceive treats that as disabled.
 */
package com.britevex.notifications.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.preferences.notifications.AdditionalNotificationPreference;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;
import com.britevex.standardfragments.ActivityInterceptor;

import java.util.Calendar;
import java.util.Date;

public class AdditionalAlarmTriggerReceiver extends BroadcastReceiver {
    Class<? extends BirthdayServiceBase> serviceClass;
    Class<? extends AdditionalAlarmTriggerReceiver> receiverClass;

    public AdditionalAlarmTriggerReceiver(Class<? extends AdditionalAlarmTriggerReceiver> receiverClass,Class<? extends BirthdayServiceBase> serviceClass)
    {
        this.serviceClass = serviceClass;
        this.receiverClass = receiverClass;
    }

    /**
     * Seconds and milliseconds are zeroed, the given hour and minute are set on today's date, and
     * a day is added if that time is not after now. Example: now 14:30:27 becomes 14:30:00. For
     * 09:00 the result is 09:00 tomorrow. For 14:30 the result equals now, so it is also tomorrow.
     * The result is therefore always strictly in the future.
     */
    public static long computeNextTriggerMillis(int hour, int minute)
    {
        Calendar calendar = DateClock.getCalendar();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long now = calendar.getTimeInMillis();

        Calendar nextAlarmCalendar = Calendar.getInstance();
        nextAlarmCalendar.setTimeInMillis(now);
        nextAlarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
        nextAlarmCalendar.set(Calendar.MINUTE, minute);
        long nextTriggerAt = nextAlarmCalendar.getTimeInMillis();

        if (nextTriggerAt <= now) {
            nextAlarmCalendar.add(Calendar.DATE, 1);
            nextTriggerAt = nextAlarmCalendar.getTimeInMillis();
        }

        return nextTriggerAt;
    }

    public static long scheduleAdditionalAlarm(Context context, Class<? extends AdditionalAlarmTriggerReceiver> receiverClass) {
        Alarm additionalAlarm = AdditionalNotificationPreference.load(context);
        // Stays -1 when the context is null or the stored alarm is missing or inactive, and
        // callers read that as "disabled".
        long nextTriggerAt = -1;

        if (context != null) {
            if ((additionalAlarm != null) && (additionalAlarm.isActive())) {
                android.app.AlarmManager service = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Intent cancellationIntent = new Intent(context, receiverClass);
                // The cancel uses the same receiver class and request code 0 as the alarm set
                // below, so it matches the alarm set on an earlier run and removes it before
                // re-arming.
                service.cancel(PendingIntent.getBroadcast(context, 0, cancellationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                nextTriggerAt = computeNextTriggerMillis(additionalAlarm.getHour(), additionalAlarm.getMinute());

                Intent additionalIntent = new Intent(context, receiverClass);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, additionalIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // API 23 and later use setExactAndAllowWhileIdle so the alarm also fires in Doze.
                // API 19 to 22 need setExact because set became inexact there. Older versions use
                // plain set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    service.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, nextTriggerAt, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    service.setExact(android.app.AlarmManager.RTC_WAKEUP, nextTriggerAt, pendingIntent);
                } else {
                    service.set(android.app.AlarmManager.RTC_WAKEUP, nextTriggerAt, pendingIntent);
                }

                Date nextAdditionalAlarm = new Date(nextTriggerAt);
                java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                String nextAlarmMessage = dateFormat.format(nextAdditionalAlarm) + " " + timeFormat.format(nextAdditionalAlarm);

                String message = "Additional alarm scheduled (" + nextAlarmMessage + ")";
                EventLog.logEvent(context, "birthdays.additional-alarm-set", nextTriggerAt, message);
            }
        }
        return nextTriggerAt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            long nextTriggerAt = scheduleAdditionalAlarm(context,receiverClass);
            // When disabled, no new alarm was set, so this receiver fires again only after
            // something else schedules it.
            if(nextTriggerAt==-1)
            {
                String message = "Additional alarm - received but these types of alarms have been disabled";

                EventLog.logEvent(context, "birthdays.additional-alarm-triggered", 0, message);
            }
            else
            {
                BirthdayServiceBase.checkForUserNotifications();

                Intent updateInBackground = new Intent(context,serviceClass);
                updateInBackground.setAction("com.britevex.birthday.UPDATE_ALL");

                // If an ActivityInterceptor instance exists, the service start goes through it;
                // otherwise a wake lock is requested first and the context starts the service.
                if(ActivityInterceptor.getInstance()!=null)
                {
                    ActivityInterceptor.getInstance().startService(updateInBackground);
                }
                else {
                    BirthdayServiceBase.requestWakeLock(context);
                    context.startService(updateInBackground);
                }

                String message = "Additional alarm - Checking notifications";

                EventLog.logEvent(context, "birthdays.additional-alarm-triggered", 0, message);
            }

        } catch (Exception e) {
            // Same log format as the other receivers: the message, then one stack frame per line.
            String message = "Exception while handling additional alarm:\n\n";

            message = message + e.getMessage() + "\n\n";

            StackTraceElement[] stackTrace = e.getStackTrace();

            if (e != null) {
                for (StackTraceElement element : stackTrace) {
                    message = message + element.toString() + "\n";
                }
            }

            EventLog.logEvent(context, "birthdays.additional-alarm-exception", 0, message);
        }
    }
}
