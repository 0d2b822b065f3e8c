/*
 * Reads contacts in the background through BirthdayServiceBase.readContacts, sends the resulting
 * events to every widget, then hands the FilteredSourcePair to a listener on completion. The
 * constructor loads Preferences and the Hijri adjustment before any reading happens. onPostExecute
 * caches the result in contacts, so a listener attached later through setResultListener still
 * receives it at once. updateWidget is a static hook shared by all instances; while it is null,
 * widget updates are skipped and an error is logged.
 */
package com.britevex.birthday.fragments;

import android.content.Context;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.listeners.birthdays.DynamicBirthdayTaskResultListener;
import com.britevex.birthday.listeners.widgets.UpdateWidgetsInterface;
import com.britevex.birthday.preferences.Preferences;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.events.EventLog;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.util.Stopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Read the contacts in a background task.
 *
 */
public class DynamicBirthdayTask extends SwitchableAsyncTask<Object , Long, FilteredSourcePair>{

    protected DynamicBirthdayTaskResultListener listener;

    protected Context context;

    protected FilteredSourcePair contacts;

    public DynamicBirthdayTask(Context context) {
        this.context = context;

        // Done in the constructor so preferences and the Hijri adjustment are loaded before
        // doInBackground reads contacts.
        Preferences.init(context);
        HijiriCalendarPreference.loadHijiriAdjustment(context);
    }


    public static UpdateWidgetsInterface updateWidget = null;
    private void updateWidgets(FilteredSourcePair contacts) {
        if (updateWidget == null){
            EventLog.logMessage(context, "eventlog.error", "Widgets can not be updated -> instance is missing");
        } else {
            List<ContactEvent> events = new ArrayList<>();
            // A null result still updates each widget, just with an empty event list.
            if (contacts != null) events.addAll(contacts.getEvents().getEvents());

            List<Integer> ids = updateWidget.getAllWidgetIds(context);

            for (int id:ids) {
                // Each widget id gets its own filtered subset of the full event list.
                List<ContactEvent> eventsForWidget = BirthdayServiceBase.filterEventsForWidget(events,id);
                updateWidget.update(id, eventsForWidget, context);
            }

            if (ids.size() == 0) {
                EventLog.logMessage(context, "eventlog.info", "No widgets to be updated");
            }
        }
    }


    @Override
    protected FilteredSourcePair doInBackground(Object... params) {
        Stopwatch watch = new Stopwatch();
        try {
            final String eventLogType = "birthdays.event-task";

            EventLog.logMessage(context, eventLogType + "-started", "Started task reading contacts");
            FilteredSourcePair pair = BirthdayServiceBase.readContacts(context);
            // Widgets are refreshed on the background thread, before the result reaches
            // onPostExecute.
            updateWidgets(pair);
            EventLog.logMessage(context, eventLogType + "-completed", "Finished task reading contacts" + " (" + watch.elapsedMillis() + "ms)");


            return pair;
        } catch (Exception e) {
            final String eventLogType = "birthdays.event-task";

            EventLog.logError(context,eventLogType + "-exception","Task reading contacts failed",e);
            // Logged, then rethrown so the failure still propagates out of doInBackground.
            throw e;
        }
    }

    @Override
    protected void onPostExecute(FilteredSourcePair result) {
        // Cached so setResultListener can replay the result to a listener attached after
        // completion.
        contacts = result;
        if (listener != null) {
            listener.onDataUpdated(result);
        }
    }

    public void removeResultListener() {
        this.listener = null;
    }

    public void setResultListener(DynamicBirthdayTaskResultListener listener) {
        // A null argument is ignored and keeps the current listener; removeResultListener is the
        // way to detach.
        if (listener != null) {
            this.listener = listener;
            if (contacts != null) {
                listener.onDataUpdated(contacts);
            }
        }
    }

}
