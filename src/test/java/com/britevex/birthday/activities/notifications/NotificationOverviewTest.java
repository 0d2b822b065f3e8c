/*
 * A Robolectric test posts birthday notifications through the service check, lists them in the
 * notification overview and removes them from there. Removing one row must cancel one notification
 * and delete one database row, while the row stays on screen marked as removed. The remove menu
 * item must then cancel the remaining notification and keep its database row flagged as dismissed.
 * Setup resets the local database, puts SwitchableAsyncTask into synchronous mode and prepares the
 * device through AppStart; teardown restores asynchronous mode and resets the database again.
 */
package com.britevex.birthday.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.britevex.R;
import com.britevex.async.tasks.SwitchableAsyncTask;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationOverviewTest {
    /**
     * Application context, set in setUp and used for preferences, the notification manager and
     * database reads.
     */
    private Application context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        // The list is read in the task's own synchronous mode, not behind other tests' background work.
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.SYNCHRON_SUCCESS;
        context = RuntimeEnvironment.getApplication();
        AppStart.device(null);
    }

    @After
    public void tearDown() {
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.ASYNCHRONOUS;
        LocalDatabaseReset.reset();
    }

    private List<NotificationData> rows() {
        // Opens its own LocalDatabase for each read and closes it in finally, even if the read
        // throws.
        LocalDatabase database = new LocalDatabase();
        try {
            return NotificationTable.getAllNotifications(database.getDatabase(context));
        } finally {
            database.close();
        }
    }

    @Test
    public void overviewRemovesOneNotificationAndThenAll() {
        // The service's event check posts today's birthday and the one three days ahead.
        AdvanceReminderPreference.save(context, 3);
        BirthdayServiceBase.checkForNotifications();
        BirthdayServiceBase.readContacts(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow's size is the number of notifications the manager currently shows.
        assertEquals(2, Shadows.shadowOf(manager).size());

        AppRunner runner = new AppRunner(null);
        Activity overview = runner.launch(NotificationOverview.class);
        ListView list = (ListView) overview.findViewById(R.id.listNotifications);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping remove on the first visible row cancels one notification and deletes its
        // database row, leaving one of each.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        runner.settle();
        assertEquals(1, Shadows.shadowOf(manager).size());
        assertEquals(1, rows().size());
        // The removed row stays in the list with its isRemoved marker shown.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.isRemoved).getVisibility());

        // The menu's remove handles what is left: no notification remains and the last database
        // row is kept but marked dismissed.
        Shadows.shadowOf(overview).clickMenuItem(R.id.menu_remove);
        runner.settle();
        assertEquals(0, Shadows.shadowOf(manager).size());
        assertTrue(rows().get(0).isDismissed());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.isRemoved).getVisibility());
    }
}
