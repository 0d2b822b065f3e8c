package com.britevex.birthday.activities.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.britevex.R;
import com.britevex.async.tasks.SwitchableAsyncTask;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.data.model.FriendContact;
import com.britevex.contacts2.database.LocalDatabaseReset;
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
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, new ContactRepository(context).loadAllContacts().size());
    }
}
