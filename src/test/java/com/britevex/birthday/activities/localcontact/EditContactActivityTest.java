/*
 * Tests the app's own contact editor, EditContactActivity, through its real screens under
 * Robolectric, with WRITE_CONTACTS granted and the app started as a returning user. New contacts
 * start from drawer item 0 and its question, while existing ones go through ContactDetails2 and
 * its edit menu item. Setup and teardown clear the local database and the app's statics; teardown
 * also clears the contact held statically by the editor. Tests fill editor rows found by container
 * and index, pick dates with the date picker, press apply and then read the result back. They read
 * it from the merged contact list, from ContactRepository, or from the provider.
 */
package com.britevex.birthday.activities.localcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthday.activities.contact.AddLinkedContacts;
import com.britevex.birthday.activities.contact.ContactDetails2;

import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.contacts2.loader.ContactsMergeTaskTest;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.cropimage.CropImageActivity;
import com.britevex.start.AppRunner;
import com.britevex.util.BitmapUtils2;

import datepicker.DatePickerDialogFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Own contacts, started from the drawer's "add contact" or the details' "edit". */
@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        runner = AppStart.device(null);
        // The user allowed the app to change the address book when it asked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Set before any launch, so the app starts as a returning user of the current version.
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
    }

    @After
    public void tearDown() {
        AppStart.resetStatics();
        // The editor keeps its contact in a static field, which would otherwise outlive this
        // test's activity.
        EditContactActivity.setContact(null);
        LocalDatabaseReset.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before the next
        // step looks at the views.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the given container at the given index (fragments are added in order). */
    private static View row(Activity activity, int containerId, int index) {
        // Rows are counted in the order their fragments were added, e.g. index 1 of
        // containerEvents is the second event row.
        return ((ViewGroup) activity.findViewById(containerId)).getChildAt(index);
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
        // The editor gets a chance to react to the new text before the next step, e.g. by showing
        // the apply item once a name exists.
        idle();
    }

    /** Opens the date picker of an event row, taps the day of the month shown and presses OK. */
    private static void pickDay(EditContactActivity activity, View event, String day) {
        event.findViewById(R.id.editEvent).performClick();
        idle();
        DatePickerDialogFragment picker = (DatePickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ListView weeks = (ListView) dialog.findViewById(R.id.listView);
        TextView tapped = null;
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView cell = (TextView) week.getChildAt(d);
                // Days of neighbouring months are drawn in italics, so only a non-italic cell with
                // the text counts; "15" means the 15th of the month shown.
                boolean otherMonth = cell.getTypeface() != null && cell.getTypeface().isItalic();
                if (cell.getText().toString().equals(day) && !otherMonth) tapped = cell;
            }
        }
        // If no cell matched, tapped is still null and this throws, so a day missing from the
        // month shown fails the test here.
        tapped.performClick();
        idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Activity apply(EditContactActivity activity) {
        View apply = activity.findViewById(R.id.menu_apply);
        assertNotNull("apply shows once a name is there", apply);
        apply.performClick();
        // Once the editor finishes, settle hands back whatever took its place, the main list or
        // the details, for the caller to check.
        Activity back = runner.settle();
        assertTrue(activity.isFinishing());
        return back;
    }

    private Contact named(String name) {
        // A fresh merge of local and provider contacts is built on each call; contacts are matched
        // by id, the display name, and null means no such entry.
        for (Contact contact : ContactsMergeTask.mergeContacts(context, null, true).getContacts())
            if (name.equals(contact.getId())) return contact;
        return null;
    }

    /** A local contact saved the way the app saves one. */
    private Contact saveLena() {
        // Created without a birthday, then given a dated anniversary and a birthday without a
        // year, so the editor shows two event rows.
        Contact contact = ContactsMergeTaskTest.localContact("Lena", "Hart", null);
        EventItem anniversary = new EventItem();
        anniversary.setKind(EventItem.EventKind.ANNIVERSARY);
        // The flag is true here and false for the birthday below; the editor later shows the
        // birthday with its year-undefined box checked, while the anniversary keeps 1988.
        anniversary.setDate(new LocalDate(1988, 5, 17), true);
        contact.addItem(anniversary);
        EventItem birthday = new EventItem();
        birthday.setDate(new LocalDate(2000, 3, 3), false);
        contact.addItem(birthday);
        contact.addItem(new PhoneData(-1, -1, "+1 555 0177", 2, ""));
        contact.addItem(new EmailItem(-1, -1, "lena@example.com", 1, ""));
        // Saved through the app's own repository, so the editor opens it as a local contact.
        new ContactRepository2(context).save(contact, null);
        return contact;
    }

    /** The details of a contact, opened as a tap on its list row opens them, then its "edit". */
    private EditContactActivity edit(String name, int editorChoice) {
        Intent intent = new Intent().setClassName(context, ContactDetails2.class.getName());
        // The contact goes into the intent the way a tap on its list row sends it, so the details
        // screen sees the same data.
        ContactIntent.putContact(intent, named(name), context, new DefaultEventInfo(context));
        Activity details = runner.open(intent);
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_edit_contact);
        Activity editor = runner.settle();
        // A negative choice means the edit item opens the editor at once, as for local contacts;
        // otherwise the asked question is answered with that item.
        if (editorChoice >= 0) {
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(editorChoice);
            editor = runner.settle();
        }
        return (EditContactActivity) editor;
    }

    private static List<String> listedNames(Activity main) {
        // Items of the main list are ContactEvent objects; their ids are the listed names.
        GridView list = (GridView) main.findViewById(R.id.list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((ContactEvent) list.getAdapter().getItem(i)).getId());
        return names;
    }

    @Test
    public void newContactWithHebrewBirthdayPhoneAndEMailIsSavedAndListed() {
        DynamicBirthdayActivity main = (DynamicBirthdayActivity) runner.launch(ApplicationEntryPoint.class);
        ((ListView) main.findViewById(R.id.listview_drawer)).performItemClick(null, 0, 0);
        runner.settle();
        // Item 1 of the question: inside this app.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Drawer item 0 opens the add-contact question, and the settle after answering it must
        // hand back the editor.
        EditContactActivity activity = (EditContactActivity) runner.settle();

        View name = row(activity, R.id.containerName, 0);
        type(name, R.id.givenName, "Miriam");
        type(name, R.id.familyName, "Levi");
        // Calendar position 2 selects the Hebrew calendar, as the saved event's
        // CalendarType.HEBREW shows below.
        View event = row(activity, R.id.containerEvents, 0);
        ((Spinner) event.findViewById(R.id.selectCalendar)).setSelection(2);
        idle();
        // Day 15 is picked in the Hebrew month the picker shows; the stored date is Gregorian, so
        // line-up is checked by converting it back.
        pickDay(activity, event, "15");
        // Defining the first event adds a new empty event row below it.
        assertEquals("a new empty event row follows the defined one", 2,
                ((ViewGroup) activity.findViewById(R.id.containerEvents)).getChildCount());
        type(row(activity, R.id.containerPhone, 0), R.id.editPhone, "+1 555 0199");
        type(row(activity, R.id.containerEMail, 0), R.id.editEmail, "miriam@example.com");

        // A new contact saved from the drawer brings back the main list, which must then show it.
        assertSame(main, apply(activity));
        assertTrue(listedNames(main).contains("Miriam Levi"));
        Contact saved = named("Miriam Levi");
        EventItem birthday = saved.getKeyEvents().get(0);
        assertEquals(CalendarType.HEBREW, birthday.getCalendarType());
        LocalDate date = birthday.getDate();
        // The Gregorian date is converted to a Hebrew date, whose day must be the 15 that was
        // tapped.
        CalendarDate hebrew = HebrewCalendar2.hebrewDateFromGregorian(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        assertEquals(15, hebrew.getDay());
        // Phone and e-mail are read from the repository by local id.
        Contact details = ContactRepository.findContactById(context, saved.getLocalId());
        assertEquals("+1 555 0199", details.getPhoneNumbers().get(0).getNumber());
        assertEquals("miriam@example.com", details.getEmails().get(0).getAddress());
    }

    @Test
    public void editedLocalContactLosesItsPhoneAndGetsTheNewDate() {
        Contact lena = saveLena();
        EditContactActivity activity = edit("Lena Hart", -1);

        // Row 1 is the yearless birthday; row 0 is the anniversary, which is edited next.
        assertTrue("a birthday without year shows the box checked",
                ((CheckBox) row(activity, R.id.containerEvents, 1).findViewById(R.id.yearUndefined)).isChecked());
        // Deleting the only phone row must leave the contact with no phone numbers at all.
        row(activity, R.id.containerPhone, 0).findViewById(R.id.delete).performClick();
        // The picker opens on the event's own month, so tapping 20 turns the seventeenth of May
        // 1988 into the twentieth of May 1988.
        pickDay(activity, row(activity, R.id.containerEvents, 0), "20");
        // Editing an existing contact returns to its details screen rather than to the main list.
        assertTrue(apply(activity) instanceof ContactDetails2);

        Contact saved = ContactRepository.findContactById(context, lena.getLocalId());
        assertEquals(0, saved.getPhoneNumbers().size());
        assertEquals(new LocalDate(1988, 5, 20), saved.getKeyEvents().get(0).getDate());
        assertEquals("the edited event stays an anniversary", EventItem.EventKind.ANNIVERSARY, saved.getKeyEvents().get(0).getKind());
        // Rows the user did not touch, the e-mail and the name, must come through the save
        // unchanged.
        assertEquals("lena@example.com", saved.getEmails().get(0).getAddress());
        assertEquals("Lena Hart", saved.getId());
    }

    @Test
    public void workPhoneOfALocalContactStaysWorkAfterEditing() {
        Contact ida = ContactsMergeTaskTest.localContact("Ida", "Brook", new LocalDate(1990, 6, 4));
        // A work phone, to check that the editor keeps a phone type other than the one saveLena
        // uses.
        ida.addItem(new PhoneData(-1, -1, "+1 555 0144", CommonDataKinds.Phone.TYPE_WORK, ""));
        new ContactRepository2(context).save(ida, null);
        EditContactActivity activity = edit("Ida Brook", -1);

        Spinner type = (Spinner) row(activity, R.id.containerPhone, 0).findViewById(R.id.type);
        // The spinner shows the stored type as its label; applying with no change must store
        // TYPE_WORK again.
        assertEquals("Work", type.getSelectedItem().toString());
        apply(activity);

        Contact saved = ContactRepository.findContactById(context, ida.getLocalId());
        assertEquals(CommonDataKinds.Phone.TYPE_WORK, saved.getPhoneNumbers().get(0).getPhoneType());
    }

    @Test
    public void aFailingStepRollsBackTheWholeEdit() {
        Contact lena = saveLena();
        EditContactActivity activity = edit("Lena Hart", -1);
        // The e-mail row vanishes meanwhile, so its update finds nothing to change.
        DataTable.deleteDataById(new LocalDatabase().getDatabase(context), lena.getEmails().get(0).getLocalId());

        // The edit mixes a delete and a date change, so a rollback is visible in both the phone
        // row and the anniversary date.
        row(activity, R.id.containerPhone, 0).findViewById(R.id.delete).performClick();
        pickDay(activity, row(activity, R.id.containerEvents, 0), "20");
        apply(activity);

        // One failing update makes the whole save fail: the phone is still there and the date is
        // the old one.
        assertEquals("Updating contact failed", ShadowToast.getTextOfLatestToast());
        Contact saved = ContactRepository.findContactById(context, lena.getLocalId());
        assertEquals("+1 555 0177", saved.getPhoneNumbers().get(0).getNumber());
        assertEquals(new LocalDate(1988, 5, 17), saved.getKeyEvents().get(0).getDate());
    }

    @Test
    public void phoneContactEditedInTheAppReachesTheProviderInOneBatch() {
        // Item 1 of the question: this app's editor.
        EditContactActivity activity = edit("Ben Carter", 1);

        // Ben Carter is a sample contact from the provider, so his changes go to the provider and
        // not to the local database.
        type(row(activity, R.id.containerPhone, 0), R.id.editPhone, "+1 555 0202");
        type(row(activity, R.id.containerEMail, 0), R.id.editEmail, "ben@example.com");
        // Deleting event row 1 leaves one key event, which the merged contact must show after the
        // save.
        row(activity, R.id.containerEvents, 1).findViewById(R.id.delete).performClick();
        apply(activity);

        Contact ben = named("Ben Carter");
        // The merged lookup takes the contact's lookup keys as well as its local id, so it reads
        // back what the provider now holds.
        Contact saved = ContactRepository.findContactMerged(context, ben.getLookupKeys(), ben.getLocalId());
        assertEquals("+1 555 0202", saved.getPhoneNumbers().get(0).getNumber());
        assertEquals("ben@example.com", saved.getEmails().get(0).getAddress());
        assertEquals(1, saved.getKeyEvents().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePickedPhotoIsCroppedToTheContactPhotoSizeSavedAndShown() throws Exception {
        Contact lena = saveLena();
        EditContactActivity activity = edit("Lena Hart", -1);
        // NATIVE graphics mode gives real bitmaps, so pixels and decoded sizes can be checked.
        ImageView photo = (ImageView) row(activity, R.id.containerPhoto, 0).findViewById(R.id.photo);
        CropImageActivity crop = pickLargePhoto(activity, photo);
        // Applying the crop must bring back the editor with the cropped picture already in the
        // photo view.
        crop.findViewById(R.id.menu_apply).performClick();
        assertSame(activity, runner.settle());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int shownColor = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Colours are checked within margins because the picture went through JPEG compression,
        // which shifts exact values.
        assertTrue("the picked picture is shown", Color.blue(shownColor) > 240 && Color.red(shownColor) < 16);
        apply(activity);

        Contact saved = ContactRepository.findContactById(context, lena.getLocalId());
        File file = new File(ContactPhotoLoader.getPhotoDir(context), saved.getPrimaryPhoto().getPath());
        // From the 800x600 picture, the stored photo comes out at 288 by 288.
        assertEquals(288, BitmapUtils2.getImageWidth(file));
        assertEquals(288, BitmapUtils2.getImageHeight(file));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCropThatCannotBeWrittenKeepsTheCropScreenOpen() throws Exception {
        saveLena();
        EditContactActivity activity = edit("Lena Hart", -1);
        CropImageActivity crop = pickLargePhoto(activity, (ImageView) row(activity, R.id.containerPhoto, 0).findViewById(R.id.photo));
        // The output path is taken by a folder, so writing the cropped picture fails.
        File output = new File(crop.getIntent().getStringExtra("fileOnDiscOutput"));
        // The crop screen's output path is taken from its intent extra, and a non-empty folder is
        // put in its place.
        assertTrue(output.delete() && output.mkdir() && new File(output, "taken").createNewFile());

        crop.findViewById(R.id.menu_apply).performClick();
        // A failed write leaves the crop screen on top instead of returning to the editor.
        assertSame(crop, runner.settle());
    }

    /** The gallery hands back an 800x600 picture, which opens the crop screen. */
    private CropImageActivity pickLargePhoto(EditContactActivity activity, ImageView photo) throws Exception {
        // A solid blue 800x600 JPEG is written to the cache folder, as a picture the gallery would
        // hand back.
        File picked = new File(context.getCacheDir(), "picked.jpg");
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo.performClick();
        runner.settle();
        // Tapping the photo sends a chooser intent out of the app; the newest one sent is taken.
        Intent chooser = runner.outsideIntents().get(runner.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answering the chooser with the file's Uri makes the editor open the crop screen for it.
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity crop = (CropImageActivity) runner.settle();
        runner.settle();
        return crop;
    }

    @Test
    public void localContactLinkedToAnAndroidContactBecomesOneMergedEntry() {
        saveLena();
        // The merged count before linking; after linking it must drop by exactly one.
        int before = ContactsMergeTask.mergeContacts(context, null, true).getContacts().size();
        // Emma's lookup keys are kept so the test can check that Lena's merged entry takes them
        // over.
        Set<String> emmaKeys = named("Emma Fischer").getLookupKeys();
        EditContactActivity activity = edit("Lena Hart", -1);

        // The first row of the links container opens AddLinkedContacts.
        row(activity, R.id.containerLinks, 0).performClick();
        AddLinkedContacts picker = (AddLinkedContacts) runner.settle();
        GridView grid = (GridView) picker.findViewById(R.id.contacts);
        int emma = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i).toString().equals("Emma Fischer")) emma = i;
        // If no grid item reads "Emma Fischer", emma stays -1 and the click goes to an invalid
        // position, so the test fails.
        grid.performItemClick(grid.getChildAt(emma), emma, emma);
        assertSame(activity, runner.settle());
        assertEquals("Emma Fischer", ((TextView) row(activity, R.id.containerLinks, 0).findViewById(R.id.name)).getText().toString());
        apply(activity);

        // After the save, Emma no longer has an entry of her own and Lena's entry carries all of
        // her lookup keys.
        assertEquals(before - 1, ContactsMergeTask.mergeContacts(context, null, true).getContacts().size());
        assertNull(named("Emma Fischer"));
        assertTrue(named("Lena Hart").getLookupKeys().containsAll(emmaKeys));
    }

    @Test
    public void contactAddedInTheContactsAppWithoutEventsGoesOnToTheEditorForItsBirthday() throws Exception {
        DynamicBirthdayActivity main = (DynamicBirthdayActivity) runner.launch(ApplicationEntryPoint.class);
        ((ListView) main.findViewById(R.id.listview_drawer)).performItemClick(null, 0, 0);
        // Drawer item 0 opens the add question; item 0 sends ACTION_INSERT out of the app.
        runner.settle();
        // Item 0 of the question: the phone's contacts.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity adding = runner.settle();
        Intent insert = runner.outsideIntents().get(runner.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());

        // The contacts app saves a contact with a name only.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The raw contact is inserted with no account name, as a phone-only contact.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
        // The name row points to operation 0, the raw contact above; data1, data2 and data3 are
        // the display, given and family name columns of StructuredName.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue("data1", "Noah Weber").withValue("data2", "Noah").withValue("data3", "Weber").build());
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        // RESULT_OK with no data is enough: the new contact has no events, so the app goes on to
        // its own editor.
        Shadows.shadowOf(adding).receiveResult(insert, Activity.RESULT_OK, null);
        EditContactActivity activity = (EditContactActivity) runner.settle();

        // The first event row of the new contact takes the birthday; day 12 of the month shown.
        pickDay(activity, row(activity, R.id.containerEvents, 0), "12");
        apply(activity);

        // After saving, the main list is on top again and lists the new contact with the picked
        // day.
        assertSame(main, runner.top());
        assertTrue(listedNames(main).contains("Noah Weber"));
        assertEquals(12, named("Noah Weber").getKeyEvents().get(0).getDate().getDayOfMonth());
    }
}
