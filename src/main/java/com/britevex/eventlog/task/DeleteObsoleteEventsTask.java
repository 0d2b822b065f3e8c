/*
 * Prunes old entries from the event log database in the background, then records the outcome as a
 * new log entry. deleteObsoleteEvents opens its own database and asks it to delete old events. It
 * writes an error entry when no cutoff comes back, or an info entry naming the cutoff time, and
 * then closes the database.
 */
package com.britevex.eventlog.task;

import android.content.Context;
import android.os.AsyncTask;

import com.britevex.date.DateClock;
import com.britevex.events.EventLog;
import com.britevex.events.database.EventLogDatabase;

import java.util.Calendar;

public class DeleteObsoleteEventsTask extends AsyncTask<Void, Void, Boolean> {
    Context context;

    public DeleteObsoleteEventsTask(Context context) {
        this.context = context;
    }

    protected Boolean deleteObsoleteEvents(Void... params) {
        long nowMillis;
        Calendar threshold;

        EventLogDatabase elDb = new EventLogDatabase(context);

        Calendar now = DateClock.getCalendar();
        nowMillis = now.getTimeInMillis();

        // A null result is treated as failure; otherwise the returned calendar is the cutoff shown
        // in the info message.
        threshold = elDb.deleteOldEvents();
        if (threshold==null) {
            elDb.insertNow("eventlog.error","Deleting obsolete events failed");
        } else {
            elDb.insertNow("eventlog.info","Deleted events before "+EventLog.formatDateTime(context, threshold.getTimeInMillis()));
        }

        elDb.close();
        // The result is true even when deletion failed; the outcome is visible only in the log.
        return true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return deleteObsoleteEvents(params);
    }
}
