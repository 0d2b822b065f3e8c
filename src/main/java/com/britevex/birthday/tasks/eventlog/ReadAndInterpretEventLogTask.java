/*
 * Extends LoadEventsTask by judging the loaded event log. Each "birthdays.additional-alarm-set" or
 * "birthdays.midnight-alarm-set" entry is matched against the other entries, looking for a trigger
 * event, an exception event and, for midnight alarms, a widget-update event near its target time.
 * Entries judged as failed get setEnabled(false) and a detail text, while successful ones are left
 * untouched. Every matcher uses the same window, from one second before to five minutes after the
 * target datetime, and returns the first event of the wanted type it finds there in list order.
 */
package com.britevex.birthday.tasks.eventlog;

import android.content.Context;

import com.britevex.date.DateClock;
import com.britevex.events.EventEntry;
import com.britevex.eventlog.task.LoadEventsTask;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadAndInterpretEventLogTask extends LoadEventsTask {

    public ReadAndInterpretEventLogTask(Context context) {
        super(context);
    }

    /* Determines whether the widgets were updated ... */
    public static EventEntry areWidgetsUpdated(EventEntry trigger, List<EventEntry> events) {
        long datetime = trigger.getTargetDatetime();
        long range = TimeUnit.MINUTES.toMillis(5);
        long range_before = TimeUnit.SECONDS.toMillis(1);

        EventEntry result = null;

        long latest = datetime + range;
        long earliest = datetime - range_before;

        Iterator<EventEntry> i = events.iterator();
        // The loop stops at the first hit, so later events inside the window are never examined.
        while ((result==null) && i.hasNext()) {
            EventEntry event = i.next();

            if (!event.getType().equals("birthdays.widgets-updated"))
                continue;

            {
                /* Now we know, that this is a widget update event ...
                 * To be valid, the update has to lie between one second before
                 * and five minutes after the alarm at "datetime".
                 */
                long eventDatetime = event.getDatetime();
                if ( (eventDatetime >= earliest) && (eventDatetime <= latest)  ) {
                    result = event;
                }

            }
        }

        return result;
    }

    /**
     * Checks run in a fixed order: not yet due, then exception, then missing trigger. A trigger
     * found with no exception leaves the entry unchanged, and an exception in the window fails the
     * entry even when no trigger was found.
     */
    public static void checkAdditionalAlarm(EventEntry entry,List<EventEntry> events,Context context) {

        // A target later than now means the alarm cannot have fired yet, so the entry is disabled
        // with its due time instead of being judged.
        long now = DateClock.getCalendar().getTimeInMillis();
        long datetime = entry.getTargetDatetime();

        if ( datetime > now ) {
            Calendar dt = Calendar.getInstance();
            dt.setTimeInMillis(datetime);
            String detail = "Alarm was not yet due. Due at "+formatDateTime(context,dt);
            entry.setEnabled(false);
            entry.setDetail(detail);
            return;
        }

        EventEntry alarm = isAlarmTriggeredFor(entry,events, "birthdays.additional-alarm-triggered",1,5);
        // Exceptions from either alarm kind count here, because isExceptionTriggeredFor matches
        // both exception types.
        EventEntry exception = isExceptionTriggeredFor(entry,events);

        if ( exception != null ) {
            entry.setEnabled(false);
            entry.setDetail("Alarm triggered but failed to complete due to exception");
            return;
        }

        if ( alarm == null ) {
            String detail = "Alarm not triggered at the requested time";

            // The search is anchored at the entry's getDatetime, while the deviation below is
            // measured from getTargetDatetime.
            EventEntry closest = findClosestEventFor( entry.getDatetime(), events, "birthdays.additional-alarm-triggered");
            if ( null != closest ) {
                // A positive diff means the closest trigger came after the target. For example,
                // target 00:00:00 and trigger 00:07:30 give 450000 ms, which is shown as "7m".
                // Negative values fall into the first branch of getTimeDescription and print as
                // raw ms.
                long diff = closest.getDatetime() - datetime;
                detail += ". Closest event deviates by: " + getTimeDescription(diff);
            }

            entry.setEnabled(false);
            entry.setDetail(detail);
            return;
        }
    }

    /**
     * Same judging as checkAdditionalAlarm, except that success also needs a widget-update event
     * in the window. Failure details are chosen in priority order: exception, then missing
     * trigger, then missing widget update.
     */
    public static void checkMidnightAlarm(EventEntry entry,List<EventEntry> events,Context context) {

        long now = DateClock.getCalendar().getTimeInMillis();
        long datetime = entry.getTargetDatetime();

        if ( datetime > now ) {
            Calendar dt = Calendar.getInstance();
            dt.setTimeInMillis(datetime);
            String detail = "Alarm was not yet due. Due at "+formatDateTime(context,dt);
            entry.setEnabled(false);
            entry.setDetail(detail);
            return;
        }

        EventEntry alarm = isAlarmTriggeredFor(entry,events, "birthdays.midnight-alarm-triggered",1,5);
        EventEntry exception = isExceptionTriggeredFor(entry,events);
        // All three lookups run before any decision is made, so every event in the window is
        // considered.
        EventEntry widgetUpdated = areWidgetsUpdated(entry,events);

        boolean hasException = exception != null;
        boolean hasAlarm = alarm != null;
        boolean hasWidgetUpdate = widgetUpdated != null;
        boolean isSuccess = hasAlarm && hasWidgetUpdate && !hasException;

        if ( !isSuccess ) {
            if ( hasException ) {
                entry.setEnabled(false);
                entry.setDetail("Alarm triggered but failed to complete due to exception");
                return;
            }

            if ( !hasAlarm ) {
                String detail = "Alarm not triggered at the requested time";

                EventEntry closest = findClosestEventFor( entry.getDatetime(), events, "birthdays.midnight-alarm-triggered");
                if ( null != closest ) {
                    // Here the event time is subtracted from the target and printed as raw
                    // milliseconds. For example, target 00:00:00 and trigger 00:00:02 yield
                    // "-2000ms".
                    long diff = datetime - closest.getDatetime();
                    detail += ". Closest event deviates by: " + diff + "ms" ;
                }

                entry.setEnabled(false);
                entry.setDetail(detail);
                return;
            }

            // Reached only with a trigger and no exception, so the missing widget update is the
            // only remaining cause of failure.
            if ( !hasWidgetUpdate ) {
                String detail = "Widgets were not updated";
                entry.setEnabled(false);
                entry.setDetail(detail);
                return;
            }


        }
    }

    /**
     * Uses the device's locale-dependent date and time formats from
     * android.text.format.DateFormat, joined by one space.
     */
    protected static String formatDateTime(Context context,Calendar dt) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        String result = dateFormat.format(new Date(dt.getTimeInMillis()))+" "+timeFormat.format(new Date(dt.getTimeInMillis()));

        return result;
    }

    /**
     * Picks the largest unit the value reaches and truncates. For example, 59999 gives "59s", and
     * 3690000 gives hours 1 and rest 90000, so "1h 1m". Any value under one second, negatives
     * included, prints as "<ms>ms".
     */
    private static String getTimeDescription(long ms) {
        String result;
        if ( ms < TimeUnit.SECONDS.toMillis(1)) {
            result = Long.toString(ms) + "ms";
        } else if (ms < TimeUnit.MINUTES.toMillis(1)) {
            result = Long.toString(TimeUnit.MILLISECONDS.toSeconds(ms)) + "s";
        } else if (ms < TimeUnit.HOURS.toMillis(1)) {
            result = Long.toString(TimeUnit.MILLISECONDS.toMinutes(ms)) + "m";
        } else {
            long hours = TimeUnit.MILLISECONDS.toHours(ms);
            long rest = ms - TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(rest);

            result = Long.toString(hours) + "h " + Long.toString(minutes) + "m";
        }
        return result;
    }

    /* Determine whether the alarm was triggered at about the right time ... */
    public static EventEntry isAlarmTriggeredFor(EventEntry trigger, List<EventEntry> events,String eventType,int before,int after) {
        long datetime = trigger.getTargetDatetime();
        long range_before = TimeUnit.SECONDS.toMillis(before);
        long range = TimeUnit.MINUTES.toMillis(after);

        EventEntry result = null;

        long earliest = datetime - range_before;
        long latest = datetime + range;

        Iterator<EventEntry> i = events.iterator();
        while ((result==null) && i.hasNext()) {
            EventEntry event = i.next();

            if (!event.getType().equals(eventType))
                continue;

            {
                /* Now we know, that this is a "alarm triggered" event ...
                 * To be valid, the alarm event has to lie between "before" seconds before
                 * and "after" minutes after the alarm at "datetime".
                 */
                long eventDatetime = event.getDatetime();
                if ( (eventDatetime >= earliest) && (eventDatetime <= latest)  ) {
                    result = event;
                }

            }
        }

        return result;
    }

    /* Determine whether an exception was thrown ... */
    public static EventEntry isExceptionTriggeredFor(EventEntry trigger, List<EventEntry> events) {
        long datetime = trigger.getTargetDatetime();
        long range = TimeUnit.MINUTES.toMillis(5);
        long range_before = TimeUnit.SECONDS.toMillis(1);
        EventEntry result = null;

        long latest = datetime + range;
        long earliest = datetime - range_before;

        Iterator<EventEntry> i = events.iterator();
        while ((result == null) && i.hasNext()) {

            EventEntry event = i.next();

            // Both exception types match, so a midnight-alarm exception near an additional alarm's
            // target also fails that additional alarm.
            boolean eventType_1 = event.getType().equals("birthdays.additional-alarm-exception");
            boolean eventType_2 = event.getType().equals("birthdays.midnight-alarm-exception");
            boolean isException = eventType_1 || eventType_2;

            if (!isException)
                continue;

            {
                /* Now we know, that this is an exception event ...
                 * To be valid, the exception has to lie between one second before
                 * and five minutes after the alarm at "datetime".
                 */
                long eventDatetime = event.getDatetime();
                if ((eventDatetime >= earliest) && (eventDatetime <= latest)) {
                    result = event;
                }

            }

        }

        return result;
    }

    /** The method returns nothing but sets data in "entries".
     *
     * It sets whether the report log entries are enabled (success) and sets their detail information
     * and their enabled status.
     * @param entries
     */
    @Override
    protected void analyzeAdditionalEvents(List<EventEntry> entries) {
        // Each entry is checked against the full list it belongs to, and entries of other types
        // are skipped. The set entries never carry the searched event types, so an entry cannot
        // match itself.
        for ( EventEntry entry : entries ) {

            boolean isAdditionalAlarm = entry.getType().equals("birthdays.additional-alarm-set");
            boolean isMidnightAlarm = entry.getType().equals("birthdays.midnight-alarm-set");

            if (isAdditionalAlarm) {
                checkAdditionalAlarm(entry,entries,context);
            } else if ( isMidnightAlarm ) {
                checkMidnightAlarm(entry,entries,context);
            }
        }
    }
}
