/*
 * Static entry point to the event log database. Reads, deletion and logEventAtNow run on the
 * calling thread and open a new EventLogDatabase each time. logEvent, logEventWithTarget,
 * logMessage and logError hand the insert to an EventInsertTask and return at once. formatDateTime
 * renders a timestamp using the device's date and time formats.
 */
package com.britevex.events;

import android.content.Context;

import com.britevex.date.DateClock;
import com.britevex.events.database.EventLogDatabase;
import com.britevex.eventlog.task.EventInsertTask;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class EventLog
{
    /**
     * Formats one instant twice, once with the context's date format and once with its time
     * format, and joins the two with a single space.
     */
    public static String formatDateTime(Context context, long datetime)
    {
        Date when=new Date(datetime);
        java.text.DateFormat formatter = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
        return formatter.format(when)+" "+timeFormatter.format(when);
    }

    public static List<EventEntry> loadEvents(Context context) {
        EventLogDatabase db= new EventLogDatabase(context);

        // Events come back newest first, because readEvents orders by datetime and then by _id,
        // both descending.
        List<EventEntry> eventList = db.readEvents();
        db.close();
        return eventList;
    }

    public static void logEvent(Context context, String type, long targetDatetime, String description) {
        new EventInsertTask(context, type, targetDatetime, description).execute();
    }
    public static void logEventWithTarget(Context context, String type, long targetDatetime, String description, long datetime) {
        new EventInsertTask(context, type, targetDatetime, description,datetime).execute();
    }
    public static void logMessage(Context context, String type, String description) {
        new EventInsertTask(context, type, description).execute();
    }
    public static void logError(Context context, String type, String description, Exception e)
    {
        // The body is the given description, then the exception message, then one stack frame per
        // line. String concatenation renders a null message as the text "null".
        String description1 = description+"\n\nMessage: "+e.getMessage()+"\n\nStackTrace:\n\n";
        StackTraceElement[] stackTrace = e.getStackTrace();
        if (stackTrace!=null)
        {
            for (StackTraceElement stackTraceElement : stackTrace) {
                description1 += stackTraceElement.toString()+"\n";
            }
        }

        new EventInsertTask(context, type, description1).execute();
    }

    public static void deleteEventLog(Context context) {
        EventLogDatabase db =new EventLogDatabase(context);
        // Removes the whole database file rather than deleting rows.
        db.deleteDatabase(context);
    }

    public static void logEventAtNow(Context context, String type, String description) {
        // The timestamp comes from DateClock, and both target time and duration are stored as 0.
        long now=DateClock.getCalendar().getTimeInMillis();
        EventLogDatabase db = new EventLogDatabase(context);
        db.insertEvent(now,type,0,description,0);
        db.close();
    }
}
