/*
 * Wipes the event log in the background and reloads it to confirm nothing remains. doInBackground
 * returns whether the reloaded list is empty, and onPostExecute posts that flag as an Outcome
 * through the shared InstanceHolder.
 */
package com.britevex.eventlog.task;

import android.content.Context;
import android.os.AsyncTask;

import com.britevex.events.EventEntry;
import com.britevex.events.EventLog;
import com.britevex.events.results.Outcome;
import com.britevex.singletons.InstanceHolder;

import java.util.List;

public class EventCheckTask extends AsyncTask<Void,Void,Boolean> {
    Context context;

    public EventCheckTask(Context context) {
        this.context = context;
    }

    protected Boolean resetAndCheckEmpty(Void... params) {
        EventLog.deleteEventLog(context);

        List<EventEntry> events = EventLog.loadEvents(context);

        // True only when loadEvents returns an empty list right after the deletion.
        return (events.size()==0);
    }

    protected void publishResult(Boolean success) {
        super.onPostExecute(success);
        InstanceHolder.getInstance().post(new Outcome(success));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        publishResult(success);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return resetAndCheckEmpty(params);
    }
}
