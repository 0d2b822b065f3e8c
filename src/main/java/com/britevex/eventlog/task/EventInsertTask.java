/*
 * Writes one event log entry on a background thread. The creation time is read from DateClock in
 * the constructor, not when the task runs, so a task that waits in the queue keeps the moment the
 * event was raised. doInBackground opens a database and inserts the entry with its type, reference
 * time, message and threshold. It then closes the database and returns the insert result.
 */
package com.britevex.eventlog.task;

import android.content.Context;
import android.os.AsyncTask;

import com.britevex.date.DateClock;
import com.britevex.events.database.EventLogDatabase;

import java.util.Calendar;

public class EventInsertTask extends AsyncTask<Void,Void,Boolean> {
    protected Context context;
    protected String eventType;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    protected long referenceTime;
    protected long createdTime;
    protected String message;
    /**
     * Stays 0 unless the five-argument constructor supplies a value.
     */
    protected long threshold;

    public EventInsertTask(Context context, String eventType, String message) {
        Calendar now = DateClock.getCalendar();
        this.context = context;
        this.eventType = eventType;
        this.referenceTime = 0;
        this.createdTime = now.getTimeInMillis();
        this.message = message;
        this.threshold = 0;
    }

    public EventInsertTask(Context context, String eventType, long referenceTime, String message) {
        Calendar now = DateClock.getCalendar();
        this.context = context;
        this.eventType = eventType;
        this.referenceTime = referenceTime;
        this.createdTime = now.getTimeInMillis();
        this.message = message;
        this.threshold = 0;
    }

    public EventInsertTask(Context context, String eventType, long referenceTime, String message, long threshold) {
        Calendar now = DateClock.getCalendar();
        this.context = context;
        this.eventType = eventType;
        this.referenceTime = referenceTime;
        this.createdTime = now.getTimeInMillis();
        this.message = message;
        this.threshold = threshold;
    }

    protected Boolean insertEvent(Void... params) {
        EventLogDatabase database = new EventLogDatabase(context);
        boolean success = database.insertEvent(createdTime, eventType, referenceTime, message,threshold);
        database.close();

        // The insert result becomes the task result; this class does not override onPostExecute.
        return success;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return insertEvent(params);
    }
}
