package com.britevex.birthday.activities.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import android.view.View;

import com.britevex.R;
import com.britevex.birthday.activities.contact.DebugEvents;
import com.britevex.birthday.activities.eventlog.EventLogActivity;
import com.britevex.birthday.activities.export.ExportToExcelActivity;
import com.britevex.birthday.activities.localcontact.ShowLocalDatabase;
import com.britevex.birthday.activities.timing.TimingActivity;
import com.britevex.async.tasks.SwitchableAsyncTask;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        ContactsStandIn.install(false);
        runner = new AppRunner(null);
    }

    @After
    public void tearDown() {
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.ASYNCHRONOUS;
        LocalDatabaseReset.reset();
    }

    private Activity tap(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        return runner.settle();
    }

    @Test
    public void eachSectionOfTheHubOpensItsScreen() {
        Object[][] rows = {
                {R.id.sectionNotifications, Preferences_Notifications.class},
                {R.id.sectionContacts, Preferences_Contacts.class},
                {R.id.sectionDateAndCalendar, Preferences_DateAndCalendar.class},
                {R.id.sectionLocalContacts, Preferences_LocalContacts.class},
                {R.id.sectionLinkContacts, Preferences_LinkContacts.class},
                {R.id.sectionDebugging, Preferences_Debugging.class}};
        Activity hub = runner.launch(Preferences_MainPage.class);
        for (Object[] row : rows) {
            Activity section = tap(hub, (Integer) row[0]);
            assertEquals(row[1], section.getClass());
            section.finish();
            assertEquals(hub, runner.settle());
        }
    }

    @Test
    public void eachDebugRowOpensItsScreen() {
        Object[][] rows = {
                {R.id.debugEvents, DebugEvents.class},
                {R.id.exportEventsToExcel, ExportToExcelActivity.class},
                {R.id.showEventLog, EventLogActivity.class},
                {R.id.showTimingData, TimingActivity.class},
                {R.id.sendNotifications, Preferences_Debugging_Notifications_Send.class},
                {R.id.showLocalContactData, ShowLocalDatabase.class}};
        Activity debugging = runner.launch(Preferences_Debugging.class);
        // The package carries a release signature, so the debug-version part stays hidden.
        assertEquals(View.GONE, debugging.findViewById(R.id.section_debugVersion).getVisibility());
        for (Object[] row : rows) {
            Activity screen = tap(debugging, (Integer) row[0]);
            assertEquals(row[1], screen.getClass());
            screen.finish();
            assertEquals(debugging, runner.settle());
        }
    }

    private static int named(List<Contact> contacts, String name) {
        int count = 0;
        for (Contact contact : contacts) if (name.equals(contact.getId())) count++;
        return count;
    }

    private List<Contact> merge() {
        return ContactsMergeTask.mergeContacts(context, null, true).getContacts();
    }

    private void answerYes() {
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recreateLinksLinksTheOwnContactsAnewByName() {
        // Anna is saved while no phone contact has her name, so the merge marks her as not linked.
        StructuredNameData name = new StructuredNameData();
        name.setDisplayName("Anna Berg");
        name.setGivenName("Berg");
        name.setPrefix("Anna");
        Contact anna = new Contact();
        anna.addItem(name);
        new ContactRepository2(context).save(anna, null);
        merge();
        ContactsStandIn.install(true);
        assertEquals(2, named(merge(), "Anna Berg"));

        Activity screen = runner.launch(Preferences_LinkContacts.class);
        tap(screen, R.id.section_recreate);
        answerYes();

        assertEquals(1, named(merge(), "Anna Berg"));
    }

    @Test
    public void clearAllDataAfterItsQuestionDeletesTheOwnContacts() {
        StructuredNameData name = new StructuredNameData();
        name.setDisplayName("Lena Hart");
        Contact contact = new Contact();
        contact.addItem(name);
        contact.addItem(new FriendContact(-1, -1, "Lena", true, "", "LE-na", "key-7", false, ContactSource.LOCAL, null));
        new ContactRepository2(context).save(contact, null);
        assertEquals(1, new ContactRepository(context).loadAllContacts().size());
        SwitchableAsyncTask.mode = SwitchableAsyncTask.ExecutionMode.SYNCHRON_SUCCESS;

        Activity screen = runner.launch(Preferences_LocalContacts.class);
        tap(screen, R.id.sectionClearAllData);
        answerYes();

        assertEquals(0, new ContactRepository(context).loadAllContacts().size());
    }
}
