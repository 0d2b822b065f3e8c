package com.britevex.birthday.activities.localcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import com.britevex.birthday.activities.contact.AddLinkedContacts;
import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.data.EmailItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.PhoneData;
import com.britevex.contacts2.data.StructuredNameData;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.loader.ContactsMergeTask;
import com.britevex.cropimage.CropImageActivity;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;
import com.britevex.util.BitmapUtils2;

import datepicker.DatePickerDialogFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {
    private Context context;

    @Before
    public void setUp() {
        LocalDatabaseReset.reset();
        context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("00")};
        ContactsStandIn.install(false);
    }

    @After
    public void tearDown() {
        EditContactActivity.setContact(null);
        LocalDatabaseReset.reset();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the given container at the given index (fragments are added in order). */
    private static View row(EditContactActivity activity, int containerId, int index) {
        return ((ViewGroup) activity.findViewById(containerId)).getChildAt(index);
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
        idle();
    }

    /** Taps the cell showing the given day of the month the picker shows (not a neighbour's). */
    private static void tapDay(AlertDialog dialog, String day) {
        ListView weeks = (ListView) dialog.findViewById(R.id.listView);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView cell = (TextView) week.getChildAt(d);
                boolean otherMonth = cell.getTypeface() != null && cell.getTypeface().isItalic();
                if (cell.getText().toString().equals(day) && !otherMonth) {
                    cell.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    private EditContactActivity startEditor(Intent intent) {
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** Opens the date picker of an event row, taps the day and presses OK. */
    private static void pickDay(EditContactActivity activity, View event, String day) {
        event.findViewById(R.id.editEvent).performClick();
        idle();
        DatePickerDialogFragment picker = (DatePickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        tapDay(dialog, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void apply(EditContactActivity activity) {
        View apply = activity.findViewById(R.id.menu_apply);
        assertNotNull("apply shows once a name is there", apply);
        apply.performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** A local contact saved the way the app saves one, read back as the details screen reads it. */
    private Contact savedLocalContact() {
        StructuredNameData name = new StructuredNameData();
        name.setDisplayName("Lena Hart");
        name.setGivenName("Hart");
        name.setPrefix("Lena");
        Contact contact = new Contact();
        contact.addItem(name);
        EventItem anniversary = new EventItem();
        anniversary.setKind(EventItem.EventKind.ANNIVERSARY);
        anniversary.setDate(new LocalDate(1988, 5, 17), true);
        contact.addItem(anniversary);
        EventItem birthday = new EventItem();
        birthday.setDate(new LocalDate(2000, 3, 3), false);
        contact.addItem(birthday);
        contact.addItem(new PhoneData(-1, -1, "+1 555 0177", 2, ""));
        contact.addItem(new EmailItem(-1, -1, "lena@example.com", 1, ""));
        new ContactRepository2(context).save(contact, null);
        return ContactRepository.findContactById(context, contact.getLocalId());
    }

    private static Contact named(List<Contact> contacts, String name) {
        for (Contact contact : contacts) if (name.equals(contact.getId())) return contact;
        return null;
    }

    @Test
    public void newContactWithHebrewBirthdayPhoneAndEMailIsSavedAndListed() {
        EditContactActivity.setContact(null);
        Intent intent = new Intent(context, EditContactActivity.class).putExtra("AddContact", true);
        ActivityController<EditContactActivity> controller =
                Robolectric.buildActivity(EditContactActivity.class, intent).setup().visible();
        EditContactActivity activity = controller.get();
        idle();

        View name = row(activity, R.id.containerName, 0);
        type(name, R.id.givenName, "Miriam");
        type(name, R.id.familyName, "Levi");

        View event = row(activity, R.id.containerEvents, 0);
        ((Spinner) event.findViewById(R.id.selectCalendar)).setSelection(2);
        idle();
        event.findViewById(R.id.editEvent).performClick();
        idle();
        DatePickerDialogFragment picker = (DatePickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        tapDay(dialog, "15");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("a new empty event row follows the defined one", 2,
                ((ViewGroup) activity.findViewById(R.id.containerEvents)).getChildCount());

        type(row(activity, R.id.containerPhone, 0), R.id.editPhone, "+1 555 0199");
        type(row(activity, R.id.containerEMail, 0), R.id.editEmail, "miriam@example.com");

        View apply = activity.findViewById(R.id.menu_apply);
        assertNotNull("apply shows once a name is typed", apply);
        apply.performClick();
        idle();
        assertTrue(activity.isFinishing());

        Contact saved = named(ContactsMergeTask.mergeContacts(context, null, true).getContacts(), "Miriam Levi");
        assertNotNull(saved);
        EventItem birthday = saved.getKeyEvents().get(0);
        assertEquals(CalendarType.HEBREW, birthday.getCalendarType());
        LocalDate date = birthday.getDate();
        CalendarDate hebrew = HebrewCalendar2.hebrewDateFromGregorian(date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        assertEquals(15, hebrew.getDay());
        assertEquals("+1 555 0199", saved.getUrls().get(0).getNumber());
        assertEquals("miriam@example.com", saved.getGroups().get(0).getAddress());
    }

    @Test
    public void editedLocalContactLosesItsPhoneAndGetsTheNewDate() {
        Contact contact = savedLocalContact();
        EditContactActivity.setContact(contact);
        EditContactActivity activity = startEditor(new Intent(context, EditContactActivity.class));

        assertTrue("a birthday without year shows the box checked",
                ((CheckBox) row(activity, R.id.containerEvents, 1).findViewById(R.id.yearUndefined)).isChecked());
        row(activity, R.id.containerPhone, 0).findViewById(R.id.delete).performClick();
        pickDay(activity, row(activity, R.id.containerEvents, 0), "20");
        apply(activity);

        Contact saved = ContactRepository.findContactById(context, contact.getLocalId());
        assertEquals(0, saved.getUrls().size());
        assertEquals(new LocalDate(1988, 5, 20), saved.getKeyEvents().get(0).getDate());
        assertEquals("the edited event stays an anniversary", EventItem.EventKind.ANNIVERSARY, saved.getKeyEvents().get(0).getKind());
        assertEquals("lena@example.com", saved.getGroups().get(0).getAddress());
        assertEquals("Lena Hart", saved.getId());
    }

    @Test
    public void aFailingStepRollsBackTheWholeEdit() {
        Contact contact = savedLocalContact();
        EditContactActivity.setContact(contact);
        EditContactActivity activity = startEditor(new Intent(context, EditContactActivity.class));
        // The e-mail row vanishes meanwhile, so its update finds nothing to change.
        DataTable.deleteDataById(new LocalDatabase().getDatabase(context), contact.getGroups().get(0).getLocalId());

        row(activity, R.id.containerPhone, 0).findViewById(R.id.delete).performClick();
        pickDay(activity, row(activity, R.id.containerEvents, 0), "20");
        apply(activity);

        assertEquals("Updating contact failed", ShadowToast.getTextOfLatestToast());
        Contact saved = ContactRepository.findContactById(context, contact.getLocalId());
        assertEquals("+1 555 0177", saved.getUrls().get(0).getNumber());
        assertEquals(new LocalDate(1988, 5, 17), saved.getKeyEvents().get(0).getDate());
    }

    @Test
    public void phoneContactEditedInTheAppReachesTheProviderInOneBatch() {
        ContactsStandIn.install(true);
        Contact ben = named(ContactsMergeTask.mergeContacts(context, null, true).getContacts(), "Ben Carter");
        Contact contact = ContactRepository.findContactMerged(context, ben.getLookupKeys(), ben.getLocalId());
        EditContactActivity.setContact(contact);
        EditContactActivity activity = startEditor(
                new Intent(context, EditContactActivity.class).putExtra("EditLocalContact", false));

        type(row(activity, R.id.containerPhone, 0), R.id.editPhone, "+1 555 0202");
        type(row(activity, R.id.containerEMail, 0), R.id.editEmail, "ben@example.com");
        row(activity, R.id.containerEvents, 1).findViewById(R.id.delete).performClick();
        apply(activity);

        Contact saved = ContactRepository.findContactMerged(context, ben.getLookupKeys(), ben.getLocalId());
        assertEquals("+1 555 0202", saved.getUrls().get(0).getNumber());
        assertEquals("ben@example.com", saved.getGroups().get(0).getAddress());
        assertEquals(1, saved.getKeyEvents().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePickedPhotoIsCroppedToTheContactPhotoSizeSavedAndShown() throws Exception {
        Contact contact = savedLocalContact();
        EditContactActivity.setContact(contact);
        AppRunner runner = new AppRunner(null);
        EditContactActivity activity = (EditContactActivity) runner.launch(EditContactActivity.class);

        // The gallery hands back an 800x600 picture.
        File picked = new File(context.getCacheDir(), "picked.jpg");
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageView photo = (ImageView) row(activity, R.id.containerPhoto, 0).findViewById(R.id.photo);
        photo.performClick();
        runner.settle();
        Intent chooser = runner.outsideIntents().get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImageActivity crop = (CropImageActivity) runner.settle();
        runner.settle();
        crop.findViewById(R.id.menu_apply).performClick();
        assertSame(activity, runner.settle());
        apply(activity);

        Contact saved = ContactRepository.findContactById(context, contact.getLocalId());
        File file = new File(ContactPhotoLoader.getPhotoDir(context), saved.getPrimaryEvent().getPath());
        assertEquals(288, BitmapUtils2.getImageWidth(file));
        assertEquals(288, BitmapUtils2.getImageHeight(file));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int shownColor = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue("the picked picture is shown", Color.blue(shownColor) > 240 && Color.red(shownColor) < 16);
    }

    @Test
    public void localContactLinkedToAnAndroidContactBecomesOneMergedEntry() {
        ContactsStandIn.install(true);
        // The user allowed the app to read the address book when it asked at the start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contact contact = savedLocalContact();
        List<Contact> before = ContactsMergeTask.mergeContacts(context, null, true).getContacts();
        Set<String> emmaKeys = named(before, "Emma Fischer").getLookupKeys();
        EditContactActivity.setContact(contact);
        AppRunner runner = new AppRunner(null);
        EditContactActivity activity = (EditContactActivity) runner.launch(EditContactActivity.class);

        row(activity, R.id.containerLinks, 0).performClick();
        AddLinkedContacts picker = (AddLinkedContacts) runner.settle();
        GridView grid = (GridView) picker.findViewById(R.id.contacts);
        int emma = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i).toString().equals("Emma Fischer")) emma = i;
        grid.performItemClick(grid.getChildAt(emma), emma, emma);
        assertSame(activity, runner.settle());
        assertEquals("Emma Fischer", ((TextView) row(activity, R.id.containerLinks, 0).findViewById(R.id.name)).getText().toString());
        apply(activity);

        List<Contact> contacts = ContactsMergeTask.mergeContacts(context, null, true).getContacts();
        assertEquals(before.size() - 1, contacts.size());
        assertNull(named(contacts, "Emma Fischer"));
        assertTrue(named(contacts, "Lena Hart").getLookupKeys().containsAll(emmaKeys));
    }
}
