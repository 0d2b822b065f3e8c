/*
 * Loads the event log in the background, prepares each entry for display and publishes the list.
 * doInBackground runs three passes over the same list, in order. updateCachedValues fills label,
 * subtitle, summary and comment from the timestamps. analyzeEvents disables error and exception
 * entries and gives them an explanatory detail. analyzeAdditionalEvents is an empty hook.
 * onPostExecute posts the list as an EventListResult through InstanceHolder.
 */
package com.britevex.eventlog.task;

import android.content.Context;
import android.os.AsyncTask;

import com.britevex.events.EventEntry;
import com.britevex.events.EventLog;
import com.britevex.events.results.EventListResult;
import com.britevex.singletons.InstanceHolder;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class LoadEventsTask extends AsyncTask<Void, Void, List<EventEntry>> {
    protected Context context;

    public LoadEventsTask(Context context) {
        this.context = context;
    }

    /**
     * Does nothing here; a subclass can override it to annotate entries, and it runs after the
     * built-in passes.
     */
    protected void analyzeAdditionalEvents(List<EventEntry> events) {

    }

    /**
     * Changes entries in place; an entry whose type is neither eventlog.exception nor
     * eventlog.error keeps its enabled state and detail.
     */
    protected static void analyzeEvents(List<EventEntry> events) {
        String message;
        for (EventEntry event : events) {
            boolean isException = isEventAnException(event.getType());
            boolean isError = isEventAnError(event.getType());

            if (isException) {
                event.setEnabled(false);
                message = "Exception triggered -> ";
                message += "Please click here to send us the log to fix this bug";
                event.setDetail(message);
            } else if (isError) {
                event.setEnabled(false);
                message = "Unexpected behavior-> ";
                message += "Not necessarily a bug but the operation did not work as intended and there may be side effects";
                event.setDetail(message);
            }
        }
    }

    /**
     * Returns the first hit in list order, so it is the nearest only when events are sorted by
     * ascending datetime. An event exactly at referenceTime is skipped, and null comes back when
     * nothing matches.
     */
    protected static EventEntry findClosestEventFor(long referenceTime, List<EventEntry> events, String type) {
        // find the first event after the reference time that matches the type
        EventEntry result = null;
        for (EventEntry event : events) {
            if (event.getDatetime()>referenceTime && event.getType().equals(type)) {
                result = event;
                break;
            }
        }

        return result;
    }

    private static boolean isEventAnError(String type) {
        return type.equals("eventlog.error");
    }

    private static boolean isEventAnException(String type) {
        return type.equals("eventlog.exception");
    }

    private void updateCachedValues(List<EventEntry> events) {
        // Update cached values e.g. date and time, the summary, ...
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
        String subTitle, title;

        for (EventEntry event : events) {
            Date date = new Date(event.getDatetime());
            String myDate = df.format(date);
            String myTime = tf.format(date);
            title = myDate;
            subTitle = myTime;
            event.setLabel(title);
            event.setSubtitle(subTitle);
            // A target datetime of 0 means the entry has none. Summary and comment are then set to
            // empty strings instead of keeping this entry's own date and time, which are still
            // held in title and subTitle.
            if (event.getTargetDatetime() != 0) {
                Date target = new Date(event.getTargetDatetime());
                myDate = df.format(target);
                myTime = tf.format(target);
                title = myDate;
                subTitle = myTime;
            } else {
                title = "";
                subTitle = "";
            }
            event.setSummary(title);
            event.setComment(subTitle);
        }
    }

    @Override
    protected List<EventEntry> doInBackground(Void... params) {

        List<EventEntry> events = EventLog.loadEvents(context);

        updateCachedValues(events);
        analyzeEvents(events);
        analyzeAdditionalEvents(events);

        return events;
    }


    @Override
    protected void onPostExecute(List<EventEntry> events) {
        // Publish the events
        InstanceHolder.getInstance().post(new EventListResult(events));
    }

}
