/*
 * Exercises birthday notifications against the sample contacts with a three-day advance reminder.
 * A check posts notifications and records them in the local notification table.
 * recreateActiveNotifications_v148 then reposts from that table under the current behaviour and
 * colour preferences. check repeats the service's run, rows reads the table and posted finds a
 * posted notification by its exact title. setUp and tearDown both reset the database and the
 * service statics, so each test starts with no rows, no pending check request and no wake lock.
 */
package com.britevex.birthday.domain.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.birthdays.ServiceRun;
import com.britevex.birthday.preferences.notifications.AdvanceReminderPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference;
import com.britevex.birthday.preferences.notifications.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.birthday.preferences.notifications.NotificationColorPreference;
import com.britevex.birthdayfree.AppStart;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.contacts2.loader.ContactsMergeTaskTest;
import com.britevex.contacts2.preferences.InternalContactsPrefs;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.date.DateClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        ServiceRun.reset();
        context = RuntimeEnvironment.getApplication();
        AppStart.device(null);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With three days of advance warning, the check posts a notification for the birthday of
        // today and one for the event three days out. That gives the two notifications and rows
        // expected below.
        AdvanceReminderPreference.save(context, 3);
    }

    @After
    public void tearDown() {
        ServiceRun.reset();
        LocalDatabaseReset.reset();
    }

    /** The service's event check, as the midnight or the additional alarm asks for it. */
    private void check() {
        // The request is set before readContacts runs, in the order the service uses.
        // ServiceRun.reset withdraws a leftover request between tests.
        BirthdayServiceBase.checkForNotifications();
        BirthdayServiceBase.readContacts(context);
    }

    private List<NotificationData> rows() {
        return NotificationTable.getAllNotifications(new LocalDatabase().getDatabase(context));
    }

    private Notification posted(String name) {
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications())
            if (name.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) return notification;
        return null;
    }

    @Test
    public void aSecondCheckReplacesEachContactsNotification() {
        check();
        List<NotificationData> first = rows();
        // The second check runs without clearing anything first, so any duplicate it posted would
        // show up in the counts below.
        check();

        // Still two posted and two stored after two checks, so the second check replaced the first
        // one's notifications instead of adding to them.
        assertEquals(2, Shadows.shadowOf(manager).size());
        List<NotificationData> second = rows();
        assertEquals(2, second.size());
        for (NotificationData row : first) {
            boolean kept = false;
            for (NotificationData again : second)
                kept |= again.getContactId() == row.getContactId() && again.getNotificationId() == row.getNotificationId();
            assertEquals(true, kept);
        }
    }

    @Test
    public void withoutContactsPermissionAnOwnContactsNotificationIsRepostedByItsId() {
        // The app's own contact Lena, with her birthday today; the address book may not be read,
        // and the list shows the app's own contacts.
        Shadows.shadowOf(context).denyPermissions(Manifest.permission.READ_CONTACTS);
        // With the address book unreadable and only the app's own contacts listed, the notified
        // contact can only come from the app's own repository.
        InternalContactsPrefs.setShowOnlyInternalContacts(context, true);
        // Today's month and day in 1988, so the contact's birthday falls on the day of the check.
        Contact lena = ContactsMergeTaskTest.localContact("Lena", "Hart", DateClock.today().withYear(1988));
        new ContactRepository2(context).save(lena, null);
        check();
        assertNotNull(posted("Lena Hart"));

        // After everything is cancelled, only the stored rows are left to repost from. The contact
        // must be found again by its id in the app's own contacts, since the address book stays
        // unreadable.
        manager.cancelAll();
        Notifications.recreateActiveNotifications_v148(context);
        // Exactly one, so the repost did not add a second notification for the same contact.
        assertEquals(1, Shadows.shadowOf(manager).size());
        assertNotNull(posted("Lena Hart"));
    }

    @Test
    public void behaviourAndColoursShapeTheRepostedNotifications() {
        check();

        NotificationBehaviorPreference.save(context, NotificationBehavior.MANUAL_CANCEL);
        Notifications.recreateActiveNotifications_v148(context);
        // The mask keeps only the auto-cancel and ongoing bits, and in this mode both must be
        // clear.
        assertEquals(0, posted("Anna Berg").flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        // Outside its day the advance notification is withdrawn...
        assertNull(posted("Ben Carter"));

        NotificationBehaviorPreference.save(context, NotificationBehavior.PERMANENT);
        Notifications.recreateActiveNotifications_v148(context);
        // The permanent mode sets the ongoing bit alone.
        assertEquals(Notification.FLAG_ONGOING_EVENT, posted("Anna Berg").flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));

        // ...unless notifications stay until the user removes them.
        check();
        NotificationBehaviorPreference.save(context, NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED);
        Notifications.recreateActiveNotifications_v148(context);
        assertNotNull(posted("Ben Carter"));

        NotificationBehaviorPreference.save(context, NotificationBehavior.AUTO_CANCEL);
        // The colour settings are held in static state: loading first keeps the other stored
        // colour values when only the default-colours switch is changed and saved.
        NotificationColorPreference.load(context);
        NotificationColorPreference.setUseDefaultColors(false);
        NotificationColorPreference.save(context);
        Notifications.recreateActiveNotifications_v148(context);
        Notification anna = posted("Anna Berg");
        assertEquals(Notification.FLAG_AUTO_CANCEL, anna.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        // A non-null contentView shows that a custom layout was used once the user's own colours
        // apply.
        assertNotNull(anna.contentView);
    }
}
