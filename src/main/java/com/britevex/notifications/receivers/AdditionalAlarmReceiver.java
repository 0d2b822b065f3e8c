/*
 * Handles personal reminder broadcasts. onReceive loads the alarms whose ids come in the intent.
 * For each one it posts a reminder if the alarm has a contact, marks the alarm inactive and saves
 * it. It then asks the domain alarm manager to schedule the next alarm. Any exception becomes an
 * event-log entry holding the message and stack trace instead of leaving the receiver.
 * consumeDueAlarm is a separate check that lets a recently missed alarm still fire, silenced.
 */
package com.britevex.notifications.receivers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.britevex.birthday.domain.alarm.AlarmManager;
import com.britevex.birthday.domain.contacts.DescribeEvent;
import com.britevex.birthday.domain.notifications.Notifications;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.calendar.CalendarType;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.contacts2.alarm.AlarmDefinitionDb;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;

import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

public class AdditionalAlarmReceiver extends BroadcastReceiver {
    /**
     * Returns null when either argument is null, or when buildReminder finds no contact.
     */
    public static Notification buildNotification(Alarm alarm, Context context) {
        if ((alarm != null) && (context != null)) {
            return buildReminder(alarm, context);
        }
        return null;
    }

    /**
     * True only if previousAlarmTime > 0, alarmTime >= previousAlarmTime, both times are not in
     * the future, and the alarm is at most one day late. Example: previous 1000, alarm 5000, now
     * 5000 + 3,600,000: the delta is one hour, so sound and vibration are switched off and the
     * result is true. With a delta of 25 hours the result is false.
     */
    public static boolean consumeDueAlarm(Context context, Alarm alarm, long previousAlarmTime) {
        if(previousAlarmTime <=0)
        {
            return false;
        }
        long alarmTime = alarm.getTime();
        if (alarmTime >= previousAlarmTime) {
            long now = DateClock.getCalendar().getTimeInMillis();
            if ((alarmTime <= now) && (previousAlarmTime <= now))
            {

                long delta = now - alarmTime;
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int before it is
                // widened for the comparison.
                boolean dueLastDayOrLess = (delta <= 24 * 60 * 60 * 1000);

                if (dueLastDayOrLess) {
                    alarm.setSound(false);
                    alarm.setVibrate(false);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Looks up the alarm's contact, merged across its lookup keys, and posts a personalized
     * reminder dated today. The alarm is deactivated only if a notification was built.
     */
    private static Notification buildReminder(Alarm alarm, Context context) {
        Notification notification = null;

        if (alarm.getContact() != null) {

            Set<String> keys = alarm.getContact().getLookupKeySet();
            long contactId = alarm.getContact().getLocalContactId();

            NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);

            // Lookup keys are passed only while READ_CONTACTS is granted; otherwise null is passed
            // and only the local contact id is available for the lookup.
            Contact contact = ContactRepository.findContactMerged(context, ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED ? keys : null, contactId);

            if (contact != null) {
                Bitmap bitmap = ContactPhotoLoader.loadContactBitmap(context, contact, PermissionReadContacts.isGranted(context));

                LocalDate firstDate = DateClock.today();

                String messageBody = DescribeEvent.getTextForReminder(context, firstDate);

                String text1 = messageBody;
                String text2 = messageBody;

                // Every reminder built here uses this same fixed notification id.
                int notificationId = -99999;

                NotificationData notificationData = new NotificationData(contact, firstDate, CalendarType.GREGORIAN, text1, text2, "Reminder", NotificationData.ReminderType.PERSONALIZED_REMINDER, notificationId);

                notification = Notifications.sendNotification_v149(context, notificationData, bitmap, behavior,alarm.isSound(),alarm.isVibrate());

                alarm.setActive(false);
            }
        }

        return notification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context != null) && (intent != null)) {
            try {
                Preferences.init(context);

                // Null when the extra is absent. That case is only logged; no alarm is updated and
                // scheduleNextAlarm is not called.
                long[] alarmIds = intent.getLongArrayExtra("AlarmIds");

                if (alarmIds == null)
                {
                    String message = "Additional alarm received";
                    String details = "(No alarm ids)";

                    EventLog.logEvent(context, "birthdays.personal-reminder-triggered", 0, message+details);
                }
                else
                {
                    String message = "Additional alarm received";
                    String details = "";

                    EventLog.logEvent(context, "birthdays.personal-reminder-triggered", 0, message+details);

                    List<Alarm> alarms = AlarmDefinitionDb.getAlarmsByIds(context, alarmIds);
                    for(Alarm alarm:alarms)
                    {
                        buildNotification(alarm, context);
                        // Set again here, so alarms without a contact, for which buildReminder
                        // skipped deactivation, are also retired before being saved.
                        alarm.setActive(false);

                        AlarmDefinitionDb.updateAlarm(context, alarm);
                    }
                    // Runs after all fired alarms are saved as inactive, so the next scheduled
                    // alarm is chosen from the updated set.
                    AlarmManager.scheduleNextAlarm(context);
                }
            } catch (Exception e) {
                // Builds one log text from the exception message followed by one stack frame per
                // line.
                String message = "Exception while handling personal alarm:\n\n";

                message = message + e.getMessage() + "\n\n";

                StackTraceElement[] stackTrace = e.getStackTrace();

                if (e != null) {
                    for (StackTraceElement element : stackTrace) {
                        message = message + element.toString() + "\n";
                    }
                }

                EventLog.logEvent(context, "birthdays.personal-reminder-exception", 0, message);
            }
        }
    }
}
