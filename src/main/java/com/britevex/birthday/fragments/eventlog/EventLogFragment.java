/*
 * Shows the event log in a list and lets the user mail support about error entries. A background
 * task reads the log; it is started in onCreate when no events are held, or after an Outcome
 * arrives. Its EventListResult is delivered to a @Subscribe handler, which stores the list and
 * rebuilds the adapter. The fragment is retained, so the events and the saved scroll position
 * survive recreation: onPause saves the first visible row and showEvents restores it. Tapping a
 * row sends mail only when isItemAnError returns true.
 */
package com.britevex.birthday.fragments.eventlog;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.domain.licenses.LicenseFeatures;
import com.britevex.birthday.domain.licenses.LicenseManager;
import com.britevex.birthday.domain.mail.SendMail;
import com.britevex.birthday.tasks.eventlog.ReadAndInterpretEventLogTask;
import com.britevex.cursor.ApplicationMode;
import com.britevex.events.EventEntry;
import com.britevex.events.results.EventListResult;
import com.britevex.events.results.Outcome;
import com.britevex.standardfragments.BaseFragment;

import java.util.List;

public class EventLogFragment extends BaseFragment {

    /**
     * Stays null until the first result arrives; onCreate uses the null to decide whether to start
     * reading.
     */
    List<EventEntry> events = null;
    ListView alarmEvents;
    EventLogEntryAdapter adapter;
    /**
     * Restored by showEvents and reset to 0 after the database is cleared.
     */
    int previouslyVisibleItem = 0;

    public EventLogFragment() {
        // A retained instance keeps events across configuration changes, which is why onCreate can
        // skip the reload.
        setRetainInstance(true);
    }

    /**
     * Null entries and enabled entries are never errors. For example, a disabled "birthdays.boot"
     * entry gives true, while an enabled "eventlog.error" entry gives false because the early
     * return runs before the switch.
     */
    private boolean isItemAnError(EventEntry event) {
        if (event == null)
            return false;
        if (event.isEnabled())                  //  Is currently enabled -> OK
            return false;

        String eventType = event.getType();
        // Only the three alarm exception types and the two eventlog ones give true on their own; every
        // other listed type returns !isEnabled(), which is always true here because enabled
        // entries returned above. Unlisted types give false.
        switch (eventType) {
            case "birthdays.midnight-alarm-set": 	return !event.isEnabled();
            case "birthdays.additional-alarm-set": return !event.isEnabled();
            case "birthdays.personal-reminder-set": 	return !event.isEnabled();

            case "birthdays.midnight-alarm-triggered": 	return !event.isEnabled();
            case "birthdays.additional-alarm-changed": 	return !event.isEnabled();
            case "birthdays.additional-alarm-triggered": return !event.isEnabled();
            case "birthdays.personal-reminder-triggered":	return !event.isEnabled();

            case "birthdays.notifications-sent": 		return !event.isEnabled();
            case "birthdays.widgets-updated": 			return !event.isEnabled();

            case "birthdays.boot": 						return !event.isEnabled();
            case "birthdays.shutdown": 					return !event.isEnabled();
            case "birthdays.app-opened": 				return !event.isEnabled();

            case "birthdays.service-started": 			return !event.isEnabled();
            case "birthdays.service-completed": 			return !event.isEnabled();
            case "birthdays.service-exception": 			return !event.isEnabled();

            case "birthdays.midnight-alarm-exception":   return true;
            case "birthdays.additional-alarm-exception": return true;
            case "birthdays.personal-reminder-exception":   return true;

            case "eventlog.error": 			return true;
            case "eventlog.exception": 		return true;

            case "eventlog.info": 				return !event.isEnabled();

            default:
                return false;
        }
    }

    @Subscribe
    public void onClearDatabaseFinished(Outcome result) {
        // The old position may point past the end of the reloaded list, so scrolling starts again
        // from the top.
        startTask();
        previouslyVisibleItem = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when the retained instance already holds events from an earlier read.
        if (events == null) {
            startTask();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarmevents, container, false);
        alarmEvents = (ListView) rootView.findViewById(R.id.alarmEvents);

        return rootView;
    }

    @Subscribe
    public void onEventsRead(EventListResult result) {
        // The whole list is replaced, and showEvents then builds a new adapter for it.
        events = result.getEvents();
        showEvents();
    }

    protected void onItemSelected(EventEntry event) {
        if (isItemAnError(event))
            sendMailAbout(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // alarmEvents is set in onCreateView; the saved row is applied again in showEvents.
        previouslyVisibleItem = alarmEvents.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first result arrives, events is null and showEvents does nothing.
        showEvents();
    }

    public void sendMailAbout(EventEntry event) {
        Context context = getApplicationContext();
        // A one-element array holding the default address, which is replaced when the license
        // check passes.
        String[] to = {"free-support@app.example"};

        if (LicenseManager.isLicensed(context, LicenseFeatures.DEFAULT_THEME_LICENSE))
            to[0] = "premium-support@app.example";

        String version = ApplicationMode.getVersionName(getActivity());
        // Marks mails sent from debug mode so they can be told apart.
        if (ApplicationMode.isDebugModeActive(context))
            version = version + " - Debug";

        // Two blank lines come first, then a dashed block holding the version, the entry's
        // description and its detail.
        String text = "\n\n" +
                "--------------------------------------------" +
                "\nVersion: " + version +
                "\nLog entry: " + "\n\n" + event.getDescription() +
                "\nError description: " + "\n\n" + event.getDetail() +
                "\n" +
                "--------------------------------------------" +
                "\n\n";

        SendMail.startEmailIntent(getActivity(), to, "Event Log Error", text);
    }


    protected void showEvents() {
        if (events != null) {
            // A new adapter is built on every call, and the click listener reads from this field,
            // so positions always map to the current list.
            adapter = new EventLogEntryAdapter(getActivity(), events);
            alarmEvents.setAdapter(adapter);

            // Set after setAdapter so the saved position applies to the new list.
            alarmEvents.setSelection(previouslyVisibleItem);

            alarmEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventEntry onItem = adapter.getItem(position);
                    onItemSelected(onItem);
                }
            });

        }
    }


    public void startTask() {
        Context context = getApplicationContext();

        // Nothing is returned here; the list is applied in onEventsRead when an EventListResult is
        // delivered.
        new ReadAndInterpretEventLogTask(context).execute();
    }
}
