package com.britevex.birthday.domain.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.contacts2.alarm.AlarmType;
import com.britevex.events.EventLog;
import com.britevex.notifications.receivers.AdditionalAlarmReceiver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlarmManager {
    public static void cancelAlarm(Context context) {
        // Request code 0 and the same receiver class match the PendingIntent built in
        // scheduleAlarm, which is what lets cancel find it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, AdditionalAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public static void deleteOverdue(List<Alarm> overdue, Context context) {
        if (overdue.size() != 0) {
            SQLiteDatabase db = AlarmDefinitionDb.openDatabase(context);
            if (db != null) {
                try {
                    for (Alarm uneededAlarm : overdue) {
                        AlarmDefinitionDb.deleteAlarm(db, uneededAlarm);
                    }
                } finally {
                    db.close();
                }
            }
        }
    }

    public static List<Alarm> determineAlarmsAtSameTime(List<Alarm> alarms) {
        List<Alarm> result = new ArrayList<Alarm>();
        // Removes the first element from the caller's list, so the list passed in shrinks; an
        // empty list throws. The list must already be sorted by time so that only matches of the
        // earliest time are collected.
        Alarm first = alarms.remove(0);
        result.add(first);
        long sameTime = first.getTime();
        for (Alarm current : alarms) {
            long currentTime = current.getTime();
            if (currentTime == sameTime) {
                result.add(current);
            }
        }
        return result;
    }

    public static List<Alarm> determineNextAlarm(List<Alarm> alarms) {
        List<Alarm> planned = new ArrayList<Alarm>();
        for (Alarm current : alarms) {
            if (current.isActive() && current.getTiming().equals(Alarm.AlarmTiming.FUTURE)) planned.add(current);
        }
        Collections.sort(planned, new SortByTimeAscending());
        return planned;
    }

    /**
     * Removes past alarms from the given list in place, so later steps only see the remaining
     * alarms.
     */
    public static List<Alarm> determineOverdue(List<Alarm> alarms) {
        List<Alarm> overdue = new ArrayList<Alarm>();

        for (Alarm current : alarms) {
            if (current.getTiming().equals(Alarm.AlarmTiming.PAST)) {
                overdue.add(current);
            }
        }
        for (Alarm item : overdue) {
            alarms.remove(item);
        }
        return overdue;
    }

    public static void scheduleAlarm(Context context, Alarm alarmEntry, long[] alarmIds) {
        Intent intent = new Intent(context, AdditionalAlarmReceiver.class);
        intent.putExtra("AlarmIds", alarmIds);
        // The fixed request code 0 with FLAG_UPDATE_CURRENT means each call replaces the previous
        // alarm's ids instead of adding a second alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long alarmTime = alarmEntry.getTime();
        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // API 23+ fires even in idle mode, API 19+ fires at the exact time, and older versions use
        // plain set, which was exact before 19.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(android.app.AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        else {
            am.set(android.app.AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }

        Date date = new Date(alarmTime);
        DateFormat df = android.text.format.DateFormat.getDateFormat(context);
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
        String dateTimeText = df.format(date) + " " + tf.format(date);

        EventLog.logEvent(context,"birthdays.personal-reminder-set",alarmTime,"Personal alarm scheduled ("+dateTimeText+")");
    }

    public static void scheduleNextAlarm(Context context) {
        scheduleNextAlarm(context,0L);
    }

    public static void scheduleNextAlarm(Context context,long alarmId) {
        // Clear any previous alarm. Only one alarm can be scheduled at a time.
        cancelAlarm(context);

        // Get all alarms of type AlarmType#Contact from the associated sqlite db
        List<Alarm> alarmList = AlarmDefinitionDb.getAlarmsOfType(context, AlarmType.CONTACT);

        // Determine the alarms that were created before now. These do not need to be scheduled.
        List<Alarm> overdue = determineOverdue(alarmList);

        // Each overdue alarm still switched on is offered to the receiver with alarmId; a
        // notification is built only when it was consumed, and all of them are then deleted.
        for (Alarm item : overdue) {
            boolean consumed = item.isActive() && AdditionalAlarmReceiver.consumeDueAlarm(context, item,alarmId);
            item.setActive(false);
            if (consumed) AdditionalAlarmReceiver.buildNotification(item, context);
        }
        deleteOverdue(overdue, context);

        // Determine the alarms in the future
        List<Alarm> next = determineNextAlarm(alarmList);
        if (next.size() != 0) {
            // If there is at least one alarm:
            // Determine the first alarm and any alarms that happen at the same time.
            Alarm nextAlarm = next.get(0);
            List<Alarm> alarmsAtSameTime = determineAlarmsAtSameTime(next);

            // Schedule the alarm at the calculated time.
            scheduleAlarm(context, nextAlarm, toIds(alarmsAtSameTime));
        }
    }

    public static long[] toIds(List<Alarm> list) {
        long[] ids = new long[list.size()];
        int pos = 0;
        for (Alarm current : list) {
            ids[pos] = current.getId();
            pos++;
        }
        return ids;
    }
}
