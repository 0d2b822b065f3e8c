/*
 * Checks what happens when the user handles the two posted birthday notifications. Swiping Ben's
 * away sends its delete intent, and tapping Anna's opens ContactDetails2 showing her name. Both
 * ways end with the stored notification row marked dismissed, while the rows themselves stay in
 * the table.
 */
package com.britevex.notifications.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.contact.ContactDetails2;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.birthdays.ServiceRun;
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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationUseTest {
    private Application context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        ServiceRun.reset();
        context = RuntimeEnvironment.getApplication();
        AppStart.device(null);
    }

    @After
    public void tearDown() {
        ServiceRun.reset();
        LocalDatabaseReset.reset();
    }

    @Test
    public void tapOpensTheContactAndSwipeIsRecordedAsRemoved() throws Exception {
        AdvanceReminderPreference.save(context, 3);
        // Posts the two notifications directly, without an alarm, so their pending intents can be
        // sent by the test.
        BirthdayServiceBase.checkForNotifications();
        BirthdayServiceBase.readContacts(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Keyed by title so that each notification can be picked by contact name whatever the
        // posting order. A duplicate title would overwrite the earlier entry.
        Map<String, Notification> posted = new HashMap<String, Notification>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications())
            posted.put(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), notification);

        // Swiping Ben's notification away sends its delete intent.
        posted.get("Ben Carter").deleteIntent.send();
        // The delete intent is a broadcast; idling delivers it so the row is updated before the
        // table is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Tapping Anna's opens her details; under the default behaviour it counts as removed too.
        posted.get("Anna Berg").contentIntent.send();
        // Robolectric records the started activity instead of launching it. The intent is taken
        // from that queue and opened through AppRunner to check the screen it leads to.
        Intent opened = Shadows.shadowOf(context).getNextStartedActivity();
        assertEquals(ContactDetails2.class.getName(), opened.getComponent().getClassName());
        Activity details = new AppRunner(null).open(opened);
        assertEquals("Anna Berg", ((TextView) details.findViewById(R.id.name)).getText().toString());

        LocalDatabase database = new LocalDatabase();
        // Both rows must be dismissed: the swiped one and the tapped one.
        for (NotificationData row : NotificationTable.getAllNotifications(database.getDatabase(context)))
            assertTrue(row.isDismissed());
        // The count of two shows that the loop above checked both rows and that dismissing deleted
        // nothing.
        assertEquals(2, NotificationTable.getAllNotifications(database.getDatabase(context)).size());
    }
}
