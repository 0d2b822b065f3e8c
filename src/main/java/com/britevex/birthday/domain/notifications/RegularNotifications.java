/*
 * Runs the midnight event check. It reads the advance-reminder day count and the behaviour
 * preference, and picks the events due today and those matching the day count. It posts one
 * notification for each through Notifications, logs a summary and returns how many were handed on.
 * Unlike the user-timed check there is no alarm gate, and these notifications are always sent
 * without sound or vibration.
 */
package com.britevex.birthday.domain.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.contacts2.ContactEvent;
import com.britevex.events.EventLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the notifications for the event check at midnight.
 */
public class RegularNotifications {

	private static void addEventLogEntry(Context context, int AdvanceReminder,
			NotificationBehavior BehaviorSetting, List<ContactEvent> eventsToday,
			List<ContactEvent> eventsInEarlyWarningPeriod, List<ContactEvent> allEvents) {
		EventLog.logMessage(context, "eventlog.info", "Event check at midnight\nEarly warning days " + AdvanceReminder + "\nBehavior: " + BehaviorSetting.toString() + "\nEvents today: " + eventsToday.size() + "\nEvents for early warning: " + eventsInEarlyWarningPeriod.size() + "\nAll Events : " + allEvents.size());
	}

	public static int checkNotifications(Context context, List<ContactEvent> allEvents) {
        int advanceReminder = AdvanceReminderPreference.load(context);
        NotificationBehavior specifiedBehavior = NotificationBehaviorPreference.load(context);

        List<ContactEvent> eventsToday = Notifications.filterForNotificationsToday_v149(allEvents);
        List<ContactEvent> eventsInEarlyWarningPeriod = Notifications.filterForNotificationsInWarningPeriod_v149(allEvents, advanceReminder);

        List<ContactEvent> eventsNotificationsMustBeSend = new ArrayList<ContactEvent>(eventsToday );
        eventsNotificationsMustBeSend.addAll(eventsInEarlyWarningPeriod);
        // With playSound and vibrate both false, defineSound sets a defaults value of 0 and no
        // custom sound.
        Notifications.sendNotificationsForEvents(context, eventsNotificationsMustBeSend, specifiedBehavior, false, false);

        // "All Events" in the log is the size of the unfiltered input, not of the list that was
        // sent.
        addEventLogEntry(context, advanceReminder, specifiedBehavior, eventsToday, eventsInEarlyWarningPeriod, allEvents);
        return eventsNotificationsMustBeSend.size();
	}



}
