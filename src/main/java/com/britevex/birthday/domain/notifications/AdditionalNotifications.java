/*
 * Runs the event check at the user-set extra alarm time. When an alarm preference is stored, it
 * splits the given events into those due today and those matching the advance-reminder day count.
 * It posts one notification per event through Notifications, using the alarm's own sound and
 * vibrate flags, and then writes a summary to the event log. The preferences are read fresh on
 * each call, and nothing happens when no alarm is stored.
 */
package com.britevex.birthday.domain.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.notifications.AdditionalNotificationPreference;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.events.EventLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the notifications for the event check at the user defined 
 * additional time.
 */

public class AdditionalNotifications {
	
	private static void addEventLogEntry(Context context, int AdvanceReminder, NotificationBehavior BehaviorSetting, List<ContactEvent> eventsToday, List<ContactEvent> eventsInEarlyWarningPeriod, List<ContactEvent> allEvents) {
		// The "All Events" figure is the size of the list passed in, which checkForNotifications
		// gives as its unfiltered input, not the combined list it sent.
		EventLog.logMessage(context, "eventlog.info", "Event check at user defined time\nEarly warning days " + AdvanceReminder + "\nBehavior: " + BehaviorSetting.toString() + "\nEvents today: " + eventsToday.size() + "\nEvents for early warning: " + eventsInEarlyWarningPeriod.size() + "\nAll Events : " + allEvents.size());
	}
	
	
	/**
	 * Returns how many notifications were handed on, not how many were shown, and 0 when no extra
	 * alarm is set. The today list needs a value of 0 and the warning list a value above 0, so no
	 * event lands in both lists and the sum has no duplicates.
	 */
	public static int checkForNotifications(Context context, List<ContactEvent> events) {
		Alarm additionalNotification = AdditionalNotificationPreference.load(context);
        if (additionalNotification == null)
            return 0;
        else {
        	final int advanceReminder = AdvanceReminderPreference.load(context);
        	final NotificationBehavior specifiedBehavior = NotificationBehaviorPreference.load(context);
            List<ContactEvent> eventsToday = Notifications.filterForNotificationsToday_v149(events);
            List<ContactEvent> eventsInEarlyWarningPeriod = Notifications.filterForNotificationsInWarningPeriod_v149(events, advanceReminder);
            List<ContactEvent> allEvents = new ArrayList<ContactEvent>(eventsToday);
			allEvents.addAll(eventsInEarlyWarningPeriod);
            Notifications.sendNotificationsForEvents(context, allEvents, specifiedBehavior, additionalNotification.isSound(), additionalNotification.isVibrate());
			// Logged after sending, so the today and early-warning counts match what
			// sendNotificationsForEvents was given, not how many notify calls succeeded.
			addEventLogEntry(context, advanceReminder, specifiedBehavior, eventsToday, eventsInEarlyWarningPeriod, events);
			return allEvents.size();
        }
	}	
	 
}
