package com.britevex.birthday.activities.contact;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.localcontact.EditContactActivity;
import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.NoteData;
import com.britevex.contacts2.data.comparators.ContactInfo;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.contacts2.loader.ContactsMergeTaskTest;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactDetails2Test {
    /**
     * Application context, set in setUp for every test.
     */
    private Context context;
    /**
     * Replaced by a new runner on each call to mainList; it stays null until the first one.
     */
    private AppRunner runner;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared both before and after each test, so no contact saved by another test shows up in
        // the lists.
        LocalDatabaseReset.reset();
        Refresh.reset();
        AppRunner.installPackageSignature();
        // The message templates live in a static; cleared, the default template comes back alone.
        UserMessageManager.getInstance(context).clear(context);
        // Both read and write are granted; the delete test removes a phone contact.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactsStandIn.install(true);
        // AsyncTasks (the list's load, the details' contact) run at once here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        LocalDatabaseReset.reset();
        Refresh.reset();
        // Undoes the midnight check that the notification test turns on.
        BirthdayServiceBase.removeCheckForNotifications();
    }

    /** Saves an own contact; after saving, the edit screen also has the lists show own contacts. */
    private void save(Contact contact) {
        // Fails the test at once if saving the contact does not succeed.
        assertTrue(new ContactRepository2(context).save(contact, null));
        FacebookEnabledPrefs.setFacebookEnabled(context, true);
    }

    /**
     * Starts the app from its launcher, accepts license and ads, and returns the main list. The
     * details left open by the run before are closed first, so they no longer take bus events.
     */
    private Activity mainList() {
        // Only details are closed; the javadoc gives the reason, since they would still receive
        // bus events from the relaunch.
        if (runner != null && runner.top() instanceof ContactDetails2) {
            runner.top().finish();
            runner.settle();
        }
        runner = new AppRunner(null);
        Activity shown = runner.launch(ApplicationEntryPoint.class);
        // Clicks menu_accept on each screen in turn until the main list is on top; a screen
        // without that button stops the test with an exception.
        while (!(shown instanceof DynamicBirthdayActivity)) {
            shown.findViewById(R.id.menu_accept).performClick();
            shown = runner.settle();
        }
        return shown;
    }

    /** The list row of the named contact on any page of the main list, or null. */
    private static GridView pageListing(Activity list, String name) {
        // Non-GridView children of the pager are skipped; the first page that lists the name is
        // returned.
        ViewGroup pager = list.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (!(pager.getChildAt(i) instanceof GridView)) continue;
            GridView page = (GridView) pager.getChildAt(i);
            if (row(page, name) >= 0) return page;
        }
        return null;
    }

    /**
     * Linear search by id; -1 when no row matches.
     */
    private static int row(GridView page, String name) {
        for (int i = 0; i < page.getAdapter().getCount(); i++)
            if (name.equals(((ContactInfo) page.getAdapter().getItem(i)).getId())) return i;
        return -1;
    }

    /** Opens the details with a tap on the contact's row of the main list. */
    private ContactDetails2 open(String name) {
        // A name not listed on any page gives a null page and a NullPointerException here.
        GridView page = pageListing(mainList(), name);
        int row = row(page, name);
        // The tap goes through performItemClick with no view, so it needs only the position and
        // id.
        page.performItemClick(null, row, page.getAdapter().getItemId(row));
        // settle returns the screen now on top, which must be the details.
        return (ContactDetails2) runner.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the section is visible, so a hidden section fails here rather than on a missing
     * child.
     */
    private static ViewGroup rows(Activity activity, int id) {
        ViewGroup rows = activity.findViewById(id);
        assertEquals(View.VISIBLE, rows.getVisibility());
        return rows;
    }

    @Test
    public void detailsShowEventsPhonesMailsAddressNotesAndZodiacSigns() {
        ContactDetails2 ben = open("Ben Carter");
        assertEquals("Ben Carter", text(ben.getWindow().getDecorView(), R.id.name));
        // Ben has two events, so two rows.
        assertEquals(2, rows(ben, R.id.events).getChildCount());
        assertEquals("+1 555 0102", text(rows(ben, R.id.phoneNumbers).getChildAt(0), R.id.PhoneNumber));
        assertTrue(text(rows(ben, R.id.postals).getChildAt(0), R.id.postal).startsWith("12 Main Street"));
        // Ben has no email, so the whole section is hidden.
        assertEquals(View.GONE, ben.findViewById(R.id.emails).getVisibility());

        // A day before the Chinese new year of 1984 (2 February) still belongs to the year before.
        Contact lena = ContactsMergeTaskTest.localContact("Lena", "Hart", new LocalDate(1984, 2, 1));
        // The -1 ids mark items not yet stored.
        lena.addItem(new EmailItem(-1, -1, "lena@example.com", 1, ""));
        lena.addItem(new NoteData(-1, -1, "met at school"));
        save(lena);
        ContactDetails2 details = open("Lena Hart");
        assertEquals("lena@example.com", text(rows(details, R.id.emails).getChildAt(0), R.id.EmailAdress));
        assertEquals("met at school", ((TextView) rows(details, R.id.notes).getChildAt(0)).getText().toString());
        // Western sign: 1 February lies in Aquarius.
        assertEquals("Aquarius", text(details.getWindow().getDecorView(), R.id.westernZodiac));
        // The Chinese new year of 1984 fell on 2 February, so 1 February still counts as 1983, a
        // Water Pig year.
        assertEquals("Water Pig", text(details.getWindow().getDecorView(), R.id.chineseZodiac));
    }

    @Test
    public void callMapAndZodiacLinkStartTheirIntents() {
        ContactDetails2 ben = open("Ben Carter");
        ShadowActivity shadow = Shadows.shadowOf(ben);

        rows(ben, R.id.phoneNumbers).getChildAt(0).findViewById(R.id.Call).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // one started.
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Decoded because the data string holds the number URI-encoded.
        assertEquals("tel:+1 555 0102", Uri.decode(dial.getDataString()));

        rows(ben, R.id.postals).getChildAt(0).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The whole multi-line address is encoded into the geo URI's query.
        assertEquals("geo:0,0?q=" + Uri.encode("12 Main Street\n12345 Springfield\nUS"), map.getDataString());

        ben.findViewById(R.id.westernZodiac).performClick();
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the start of the Wikipedia article address is checked, not which sign it names.
        assertTrue(link.getDataString().startsWith("https://en.wikipedia.org/wiki/"));
    }

    @Test
    public void smsAndMailCarryTheFilledInTemplate() {
        ContactDetails2 ben = open("Ben Carter");
        rows(ben, R.id.phoneNumbers).getChildAt(0).findViewById(R.id.SendSMS).performClick();
        Intent sms = Shadows.shadowOf(ben).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+1 555 0102", Uri.decode(sms.getDataString()));
        // The default template with the contact's first name filled in.
        assertEquals("Happy birthday, Ben!", sms.getStringExtra("sms_body"));

        // mainList closes Ben's details first, so only Anna's details are open for the mail check.
        ContactDetails2 anna = open("Anna Berg");
        rows(anna, R.id.emails).getChildAt(0).findViewById(R.id.SendMail).performClick();
        Intent mail = Shadows.shadowOf(anna).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("anna.berg@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Happy birthday, Anna!", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Counts provider contacts whose display name matches exactly; try-with-resources closes the
     * cursor.
     */
    private int providerContacts(String name) {
        try (Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            return c.getCount();
        }
    }

    /** Deletes the contact shown and checks that the list shown then no longer has it. */
    private void delete(ContactDetails2 details, String name) {
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_delete_contact);
        // Idles so that the confirmation dialog is shown before its positive button is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity shown = runner.settle();
        assertTrue(shown instanceof DynamicBirthdayActivity);
        // Null means no page of the list still has a row for the name.
        assertNull(pageListing(shown, name));
    }

    @Test
    public void deleteRemovesTheContactFromProviderOrDatabaseAndFromTheList() {
        delete(open("Ben Carter"), "Ben Carter");
        // A phone contact is removed from the contacts provider.
        assertEquals(0, providerContacts("Ben Carter"));

        Contact lena = ContactsMergeTaskTest.localContact("Lena", "Hart", new LocalDate(1988, 5, 17));
        save(lena);
        delete(open("Lena Hart"), "Lena Hart");
        // A local contact is removed from the app's own database.
        assertNull(ContactRepository.findContactById(context, lena.getLocalId()));
    }

    /**
     * Clicks edit, lets the chooser dialog appear, clicks the given item, and returns the activity
     * then started for a result.
     */
    private ShadowActivity.IntentForResult chooseEditor(ContactDetails2 details, int item) {
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(dialog).clickOnItem(item);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(details).getNextStartedActivityForResult();
    }

    @Test
    public void editOpensTheEditorThatTheContactNeeds() {
        // A phone contact asks: item 0 is the contacts app, item 1 this app's editor.
        ShadowActivity.IntentForResult contactsApp = chooseEditor(open("Ben Carter"), 0);
        assertEquals(Intent.ACTION_EDIT, contactsApp.intent.getAction());
        // Request code 111 goes with the contacts app's editor.
        assertEquals(111, contactsApp.requestCode);
        ShadowActivity.IntentForResult inApp = chooseEditor(open("Ben Carter"), 1);
        assertEquals(EditContactActivity.class.getName(), inApp.intent.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and set to false.
        assertFalse(inApp.intent.getBooleanExtra("EditLocalContact", true));

        // A local contact goes straight to this app's editor.
        save(ContactsMergeTaskTest.localContact("Lena", "Hart", new LocalDate(1988, 5, 17)));
        ContactDetails2 local = open("Lena Hart");
        Shadows.shadowOf(local).clickMenuItem(R.id.menu_edit_contact);
        ShadowActivity.IntentForResult editLocal = Shadows.shadowOf(local).getNextStartedActivityForResult();
        assertEquals(EditContactActivity.class.getName(), editLocal.intent.getComponent().getClassName());
        // Request code 12 goes with the in-app editor for a local contact; no EditLocalContact
        // extra is set.
        assertEquals(12, editLocal.requestCode);
        assertFalse(editLocal.intent.hasExtra("EditLocalContact"));

        // A local contact linked to a phone contact offers three editors; the last is the local one.
        save(ContactsMergeTaskTest.localContact("Anna", "Berg", null));
        ContactDetails2 linked = open("Anna Berg");
        Shadows.shadowOf(linked).clickMenuItem(R.id.menu_edit_contact);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Three choices; item 2, the last, is the local editor.
        assertEquals(3, Shadows.shadowOf(dialog).getItems().length);
        Shadows.shadowOf(dialog).clickOnItem(2);
        ShadowActivity.IntentForResult editLinked = Shadows.shadowOf(linked).getNextStartedActivityForResult();
        assertEquals(EditContactActivity.class.getName(), editLinked.intent.getComponent().getClassName());
        assertFalse(editLinked.intent.hasExtra("EditLocalContact"));
    }

    @Test
    public void notificationsOfTheContactAreShownAndRemoved() {
        // Anna's birthday is today: with the midnight check due, the list's load posts her notification.
        BirthdayServiceBase.checkForNotifications();
        ContactDetails2 anna = open("Anna Berg");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, Anna's, is posted after the load.
        assertEquals(1, Shadows.shadowOf(manager).size());
        View remove = anna.findViewById(R.id.removeNotifications);
        assertEquals(View.VISIBLE, remove.getVisibility());
        // One click cancels the posted notification, hides the button and marks the stored rows
        // dismissed, as the following checks show.
        remove.performClick();

        assertEquals(0, Shadows.shadowOf(manager).size());
        assertEquals(View.GONE, remove.getVisibility());
        // Every stored notification row has to be marked dismissed.
        for (NotificationData stored : NotificationTable.getAllNotifications(new LocalDatabase().getDatabase(context)))
            assertTrue(stored.isDismissed());
    }
}
