/*
 * Runs ExportToExcelActivity on contact provider data set up by ContactsStandIn.install(true).
 * Each test launches the screen, waits up to 20 settle rounds for the export menu item, taps it
 * and waits for a toast. The first test reads the CSV files the export wrote. The second removes
 * the export folder behind the screen's back and then taps delete.
 */
package com.britevex.birthday.activities.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.britevex.R;
import com.britevex.birthday.tasks.export.ExportDataTask;
import com.britevex.start.AppRunner;
import com.britevex.start.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExportToExcelActivityTest {
    @Test
    public void providerTablesAreWrittenToThreeCsvFiles() throws Exception {
        ContactsStandIn.install(true);
        AppRunner runner = new AppRunner(null);
        Activity activity = runner.launch(ExportToExcelActivity.class);
        // The export item shows once the provider's data is read in the background.
        for (int i = 0; i < 20 && activity.findViewById(R.id.menu_export) == null; i++) runner.settle();
        // The loop above can end with no menu item, in which case this throws rather than failing
        // an assertion.
        activity.findViewById(R.id.menu_export).performClick();

        // The toast reports the absolute path of this folder, under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) runner.settle();
        assertEquals(folder.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        String[] names = folder.list();
        assertNotNull(names);
        // Sorting fixes the order for the suffix checks when the names share the part before the
        // dash; "-Data.csv" sorts before "-DataAggregation.csv" because '.' comes before 'A'.
        Arrays.sort(names);
        assertEquals(3, names.length);
        assertTrue(names[0].endsWith("-Contacts.csv"));
        assertTrue(names[1].endsWith("-Data.csv"));
        assertTrue(names[2].endsWith("-DataAggregation.csv"));
        String data = new String(Files.readAllBytes(new File(folder, names[1]).toPath()), StandardCharsets.UTF_8);
        // Values in the Data file are quoted and separated by semicolons.
        assertTrue(data, data.contains("\"Anna Berg\";"));
    }

    @Test
    public void deleteAfterTheExportFolderWasRemovedKeepsTheScreenOpen() throws Exception {
        ContactsStandIn.install(true);
        AppRunner runner = new AppRunner(null);
        Activity activity = runner.launch(ExportToExcelActivity.class);
        for (int i = 0; i < 20 && activity.findViewById(R.id.menu_export) == null; i++) runner.settle();
        activity.findViewById(R.id.menu_export).performClick();
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) runner.settle();
        View delete = activity.findViewById(R.id.deleteExport);
        // After a finished export, the delete button is shown.
        assertEquals(View.VISIBLE, delete.getVisibility());

        // The folder goes away (another app, a file manager) while the button still shows.
        File folder = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
        // Every file is removed first, because File.delete fails on a folder that is not empty.
        for (File file : folder.listFiles()) assertTrue(file.delete());
        assertTrue(folder.delete());

        // With the folder gone, delete still reports "Files deleted" and hides its button, and the
        // screen stays open.
        delete.performClick();
        runner.settle();
        assertFalse(activity.isFinishing());
        assertEquals("Files deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, delete.getVisibility());
    }
}
