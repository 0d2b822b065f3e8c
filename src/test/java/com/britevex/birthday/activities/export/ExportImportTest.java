/*
 * Drives the export and import screen of the running app under Robolectric, from a clean local
 * database and the sample contacts, opening it as drawer item 2 of the main screen. Setup grants
 * storage permissions and points Downloads at external storage, all before the app is launched.
 * Each test then goes through export, which picks a format and the contacts and waits for the
 * export screen to return to the top. The exported files are collected and joined as text by files
 * and text, and importAll runs the import search and imports every JSON file found. Tests check
 * the exported text, the Android contacts provider, or the app's own contact repository.
 */
package com.britevex.birthday.activities.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevex.R;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayEntryPoint;
import com.britevex.birthdayfree.AppStart;
import com.britevex.birthdayfree.ApplicationEntryPoint;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.database.LocalDatabaseReset;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.date.DateClock;
import com.britevex.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Export of two sample contacts as vCard 3.0 and as JSON, and the JSON files imported back (E1, E2). */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
    /**
     * The Robolectric application; the tests query its content resolver and build repositories
     * from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AppRunner runner;
    private Activity main;

    @Before
    public void startWithTheSampleContacts() {
        // Clearing the local database first means imported contacts from an earlier test cannot
        // change the counts checked below.
        LocalDatabaseReset.reset();
        // This runner launches and settles activities for the rest of the test; settle hands back
        // the activity then on top.
        runner = AppStart.device(null);
        // Export writes to and import searches external storage, so both permissions are granted
        // before the app starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, Downloads lies on the external storage that the import searches.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Set before launch, so the entry point starts as a returning user of the current version.
        AppStart.returningUser(context, DynamicBirthdayEntryPoint.CURRENT_VERSION);
        main = runner.launch(ApplicationEntryPoint.class);
    }

    @After
    public void resetStatics() {
        // Statics are reset as well as the database, so nothing set up for one test carries into
        // the next.
        AppStart.resetStatics();
        LocalDatabaseReset.reset();
    }

    /** Chooses the format by its list position, then exports the two contacts named. */
    private void export(Activity exportImport, int format, String... names) {
        exportImport.findViewById(R.id.exportFormat).performClick();
        // Settling lets the format dialog show before it is fetched as the latest alert dialog.
        runner.settle();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        runner.settle();

        exportImport.findViewById(R.id.exportSelectedContacts).performClick();
        // The selection screen must be on top; otherwise the cast below is never reached and the
        // assertion fails.
        Activity select = runner.settle();
        assertTrue(select instanceof SelectContactsActivity);
        GridView grid = (GridView) select.findViewById(R.id.ListFriendsForSelection);
        // Each grid item is matched by its contact id, the display name; a name missing from the
        // grid is skipped silently, which shows up later as too few exported files.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            for (String name : names) {
                // A new view is built for the matching position with no recycled view and clicked;
                // on a match the inner loop goes on, so a name given twice clicks the item twice.
                if (((Contact) grid.getAdapter().getItem(i)).getId().equals(name))
                    grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        runner.settle();
        select.findViewById(R.id.menu_apply).performClick();
        // The export runs in the background; its screen closes when it is done.
        for (int i = 0; i < 20 && runner.top() != exportImport; i++) runner.settle();
        // Up to 20 settle rounds are allowed above; if the export screen is still not on top after
        // them, the test fails here.
        assertTrue(runner.top() == exportImport);
    }

    /**
     * Collects files with the extension from every subfolder of Downloads/Birthdays, one level
     * deep, so a later JSON export is counted apart from earlier .vcf files.
     */
    private static List<File> files(String extension) {
        List<File> result = new ArrayList<File>();
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Birthdays");
        // File.listFiles returns null when the folder does not exist, so this throws if no export
        // has created Birthdays yet; files directly in Birthdays are not examined.
        for (File folder : root.listFiles()) {
            for (File file : folder.listFiles()) {
                if (file.getName().endsWith(extension)) result.add(file);
            }
        }
        return result;
    }

    private static String text(List<File> files) throws Exception {
        StringBuilder all = new StringBuilder();
        // Files are read as UTF-8 and appended with no separator, which is enough because callers
        // only search the result for substrings.
        for (File file : files) all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return all.toString();
    }

    /** Imports every JSON file that the search finds into the target at the given list position. */
    private void importAll(Activity exportImport, int target) {
        exportImport.findViewById(R.id.importContacts).performClick();
        Activity search = runner.settle();
        assertTrue(search instanceof SelectContactsForImportActivity);
        ListView found = (ListView) search.findViewById(R.id.folderList);
        // The search fills its list in the background; up to 20 rounds wait for at least three
        // entries before everything is selected.
        for (int i = 0; i < 20 && found.getAdapter().getCount() < 3; i++) runner.settle();
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_select_all);
        search.findViewById(R.id.menu_apply).performClick();
        runner.settle();
        // Applying the selection asks for the import target; the loop below waits until the export
        // screen is back, without asserting it.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(target);
        for (int i = 0; i < 20 && runner.top() != exportImport; i++) runner.settle();
    }

    @Test
    public void jsonImportedIntoTheAndroidContactsHoldsIsoDates() {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        // Drawer position 2 opens the export and import screen, as the second test asserts.
        drawer.performItemClick(null, 2, 2);
        Activity exportImport = runner.settle();
        // Anna Berg and Clara Diaz are exported as JSON, then imported into the Android contacts
        // with target 0.
        export(exportImport, 0, "Anna Berg", "Clara Diaz");

        importAll(exportImport, 0);

        List<String> dates = new ArrayList<String>();
        // Reads the start date of every event row in the provider, from any contact and of any
        // event type, so both sample rows and imported rows are counted.
        Cursor rows = context.getContentResolver().query(Data.CONTENT_URI, new String[] {Event.START_DATE},
                Data.MIMETYPE + "=?", new String[] {Event.CONTENT_ITEM_TYPE}, null);
        while (rows.moveToNext()) dates.add(rows.getString(0));
        rows.close();
        // Each date twice: the sample contact's own row and the imported one.
        assertEquals(dates.toString(), 2, Collections.frequency(dates, DateClock.today().withYear(1990).toString("yyyy-MM-dd")));
        // A yearless date is written as --MM-dd; seventy-five days ahead of the first of March
        // gives the fifteenth of May, so the expected string is --05-15.
        assertEquals(dates.toString(), 2, Collections.frequency(dates, DateClock.today().plusDays(75).toString("--MM-dd")));
    }

    @Test
    public void twoContactsAreExportedAsVCardAndJsonAndTheJsonIsImported() throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        drawer.performItemClick(null, 2, 2);
        Activity exportImport = runner.settle();
        // Drawer position 2 must open ExportImportActivity; the rest of the test depends on that
        // screen.
        assertTrue(exportImport instanceof ExportImportActivity);

        // vCard BDAY values use ISO yyyy-MM-dd: Anna's birthday is today in 1990 and Ben's is
        // three days ahead in 1985.
        String annasBirthday = DateClock.today().withYear(1990).toString("yyyy-MM-dd");
        String bensBirthday = DateClock.today().plusDays(3).withYear(1985).toString("yyyy-MM-dd");

        // Format position 2 is vCard; the subtitle check below confirms that the choice took
        // effect.
        export(exportImport, 2, "Anna Berg", "Ben Carter");
        assertTrue(((TextView) exportImport.findViewById(R.id.subtitle_exportFormat)).getText().toString().contains("vCard 3.0"));
        List<File> cards = files(".vcf");
        // One .vcf file per exported contact, so two contacts give two files.
        assertEquals(2, cards.size());
        String vcards = text(cards);
        assertTrue(vcards, vcards.contains("VERSION:3.0"));
        assertTrue(vcards, vcards.contains("FN:Anna Berg"));
        assertTrue(vcards, vcards.contains("FN:Ben Carter"));
        assertTrue(vcards, vcards.contains("BDAY:" + annasBirthday));
        assertTrue(vcards, vcards.contains("BDAY:" + bensBirthday));
        // The address label is the formatted address.
        assertTrue(vcards, vcards.contains("LABEL;TYPE=home:12 Main Street\\n12345 Springfield\\nUS"));

        // The second export uses JSON; files(".json") leaves out the .vcf files already in the
        // folders.
        export(exportImport, 0, "Anna Berg", "Ben Carter");
        List<File> records = files(".json");
        assertEquals(2, records.size());
        String json = text(records);
        assertTrue(json, json.contains("\"displayName\" : \"Anna Berg\""));
        assertTrue(json, json.contains("\"displayName\" : \"Ben Carter\""));
        // Unlike the vCard, JSON writes dates as MM/dd/yyyy, e.g. Anna's birthday ends in /1990.
        assertTrue(json, json.contains(DateClock.today().toString("MM/dd") + "/1990"));
        assertTrue(json, json.contains(DateClock.today().plusDays(3).toString("MM/dd") + "/1985"));

        // Import: the search finds the JSON files; all are imported into the app's own contacts.
        importAll(exportImport, 1);

        // Exactly two contacts in the app's own repository means each JSON file became one contact
        // and nothing else was stored there.
        List<String> imported = new ArrayList<String>();
        for (Contact contact : new ContactRepository(context).loadAllContacts()) {
            // Each entry joins the contact id and the birthday's formatted date, in the same
            // MM/dd/yyyy form as the JSON, so it can be compared as one string.
            imported.add(contact.getId() + " " + contact.getBirthdayEvent().getFormattedDate());
        }
        assertEquals(2, imported.size());
        assertTrue(imported.toString(), imported.contains("Anna Berg " + DateClock.today().toString("MM/dd") + "/1990"));
        assertTrue(imported.toString(), imported.contains("Ben Carter " + DateClock.today().plusDays(3).toString("MM/dd") + "/1985"));
    }
}
