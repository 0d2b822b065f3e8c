/*
 * Logs two midnight-alarm-set entries, one an hour back and one a minute back, together with a
 * trigger and a widget update logged now. It then opens the event log screen, waits for the list's
 * background load, and checks that only the recent alarm counts as run while the old one shows a
 * missed-alarm message. Finally it clears the log from the menu and waits for the list to empty.
 */
package com.britevex.birthday.activities.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.date.DateClock;
import com.britevex.events.EventEntry;
import com.britevex.events.EventLog;
import com.britevex.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


@RunWith(RobolectricTestRunner.class)
public class EventLogActivityTest {
    @Test
    public void alarmEntriesAreCheckedAndTheLogClears() {
        Context context = RuntimeEnvironment.getApplication();
        // Times come from DateClock, the clock the app itself reads, so the windows line up with
        // the logged entries.
        long now = DateClock.getCalendar().getTimeInMillis();
        // One midnight alarm that ran (trigger and widget update logged within its window) and
        // one whose time passed long before anything was triggered.
        EventLog.logEvent(context, "birthdays.midnight-alarm-set", now - 3600000, "missed alarm");
        // Set a minute ago, so the trigger and widget update logged just after fall within its
        // window.
        EventLog.logEvent(context, "birthdays.midnight-alarm-set", now - 60000, "kept alarm");
        EventLog.logMessage(context, "birthdays.midnight-alarm-triggered", "triggered");
        EventLog.logMessage(context, "birthdays.widgets-updated", "widgets");

        AppRunner runner = new AppRunner(null);
        Activity activity = runner.launch(EventLogActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.alarmEvents);
        // The log is written and read by background tasks; on a busy machine they may outlast one
        // settle.
        for (int i = 0; i < 20 && (list.getAdapter() == null || list.getAdapter().getCount() < 4); i++) runner.settle();
        // Four rows: the two alarm entries, the trigger and the widget update.
        assertEquals(4, list.getAdapter().getCount());

        EventEntry missed = null, kept = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EventEntry entry = (EventEntry) list.getAdapter().getItem(i);
            if ("missed alarm".equals(entry.getDescription())) missed = entry;
            if ("kept alarm".equals(entry.getDescription())) kept = entry;
        }
        assertTrue(kept.isEnabled());
        // The entry set an hour back has nothing triggered within its window, so it is disabled.
        assertEquals(false, missed.isEnabled());
        // The row for the missed entry is found by identity and built fresh to read its error
        // text.
        TextView detail = (TextView) list.getAdapter().getView(indexOf(list, missed), null, list).findViewById(R.id.errorMessage);
        assertTrue(detail.getText().toString().startsWith("Alarm not triggered at the requested time"));

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_remove);
        // Clearing also runs in the background, so the list is settled up to 20 times until it is
        // empty.
        for (int i = 0; i < 20 && list.getAdapter().getCount() > 0; i++) runner.settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Compares by identity with the entry taken from the same adapter; -1 when it is absent.
     */
    private static int indexOf(ListView list, EventEntry entry) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == entry) return i;
        }
        return -1;
    }
}
