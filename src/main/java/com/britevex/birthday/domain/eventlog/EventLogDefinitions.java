/*
 * String names for event log entries, each built by prepending PREFIX, so BOOT reads
 * "birthdays.boot". They are grouped by source: app start, the midnight and additional alarms,
 * personal reminders, notifications and widgets, the event task, the service, and boot and
 * shutdown.
 */
package com.britevex.birthday.domain.eventlog;

public class EventLogDefinitions {
    /**
     * Shared by every name below, so changing it renames all of them at once.
     */
    public static final String PREFIX = "birthdays.";

	public static final String APP_OPENED=PREFIX+"app-opened";

	/**
	 * Each alarm or reminder group has set, exception and triggered names, with an extra changed
	 * name for the additional alarm.
	 */
	public static final String MIDNIGHT_ALARM_SET=PREFIX+"midnight-alarm-set";
	public static final String MIDNIGHT_ALARM_EXCEPTION=PREFIX+"midnight-alarm-exception";
	public static final String MIDNIGHT_ALARM_TRIGGERED=PREFIX+"midnight-alarm-triggered";
	
	public static final String ADDITIONAL_ALARM_SET=PREFIX+"additional-alarm-set";
	public static final String ADDITIONAL_ALARM_CHANGED=PREFIX+"additional-alarm-changed";
	public static final String ADDITIONAL_ALARM_EXCEPTION=PREFIX+"additional-alarm-exception";
	public static final String ADDITIONAL_ALARM_TRIGGERED=PREFIX+"additional-alarm-triggered";
	
	public static final String PERSONAL_REMINDER_SET=PREFIX+"personal-reminder-set";
	public static final String PERSONAL_REMINDER_EXCEPTION=PREFIX+"personal-reminder-exception";
	public static final String PERSONAL_REMINDER_TRIGGERED=PREFIX+"personal-reminder-triggered";
	
	public static final String NOTIFICATIONS_SENT=PREFIX+"notifications-sent";
	public static final String WIDGETS_UPDATED=PREFIX+"widgets-updated";

	/**
	 * Task and service groups share the started, exception and completed pattern.
	 */
	public static final String EVENT_TASK_STARTED=PREFIX+"event-task-started";
	public static final String EVENT_TASK_EXCEPTION=PREFIX+"event-task-exception";
	public static final String EVENT_TASK_COMPLETED=PREFIX+"event-task-completed";
	
	public static final String SERVICE_STARTED=PREFIX+"service-started";
	public static final String SERVICE_EXCEPTION=PREFIX+"service-exception";
	public static final String SERVICE_COMPLETED=PREFIX+"service-completed";

	public static final String BOOT=PREFIX+"boot";
	public static final String SHUTDOWN=PREFIX+"shutdown";

}
