/*
 * Runs one contacts export per launch. startActivityOnce reads the format from the VERSION extra,
 * builds a timestamped folder under the public Downloads directory, and starts an ExportTask with
 * the optional SELECTION extra and the shared contactsAndEvents data. Results return through Otto
 * @Subscribe handlers. Progress events move the bar. A completion event hands the written files to
 * the media scanner and shows the folder path. A FileEvent deletes that folder recursively and
 * shows a cancel toast. Both end events finish the activity. targetFolder is set at start and
 * replaced by the file each end event carries.
 */
package com.britevex.birthday.activities.export;

import com.britevex.R;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.cursor.FileUtil;
import com.britevex.date.DateClock;
import com.britevex.export.ExportResultEvent;
import com.britevex.export.ExportTask;
import com.britevex.export.FileEvent;
import com.britevex.export.ProgressEvent;

import java.io.File;
import java.util.Calendar;

public class ExportContacts_Export extends ThemedStartActivityOnlyOnce {

    /**
     * Intent extra keys written by ExportImportActivity: SELECTION holds a boolean array, VERSION
     * the name of an ExportFormat constant.
     */
    public static final String SELECTION = "Selection";
    public static final String VERSION = "Version";

    /**
     * File normalises the trailing separator away, so the resulting folder path ends in Birthdays.
     */
    private static final String EXPORT_PATH = "Birthdays" + File.separator;

    ProgressBar bar;

    protected File targetFolder;

    /**
     * Default only; startActivityOnce replaces it with the format named in the VERSION extra.
     */
    protected ExportTask.ExportFormat exportVersion = ExportTask.ExportFormat.VERSION_2_1;

    private File determineBaseFolder() {
        File baseFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File path = new File(baseFolder, EXPORT_PATH);
        return path.getAbsoluteFile();
    }

    /**
     * Builds a yyyyMMdd_HHmmss name from DateClock's calendar. Calendar.MONTH counts from zero, so
     * 1 is added, and each field is zero-padded; month index 2, day 5 and hour 9 become "03", "05"
     * and "09". The padding keeps the folder names in chronological order when they are sorted as
     * text.
     */
    private String determineExportFolderName() {
        Calendar cal = DateClock.getCalendar();

        String exportFolderName = "";
        exportFolderName += String.format("%04d", cal.get(Calendar.YEAR));                      // YYYY
        exportFolderName += String.format("%02d", cal.get(Calendar.MONTH)+1);                   // MM
        exportFolderName += String.format("%02d", cal.get(Calendar.DATE));                       // dd
        exportFolderName += "_";
        exportFolderName += String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));                // HH
        exportFolderName += String.format("%02d", cal.get(Calendar.MINUTE));                     // mm
        exportFolderName += String.format("%02d", cal.get(Calendar.SECOND));                     // ss

        return exportFolderName;
    }

    /**
     * Returns null when the caller sent no selection, and that null is passed straight to the
     * ExportTask.
     */
    private boolean[] getSelection(){
        Intent intent = getIntent();
        boolean[] selection = !intent.hasExtra(SELECTION) ? null : intent.getBooleanArrayExtra(SELECTION);
        return selection;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_export_contacts;
    }

    /**
     * Handles the FileEvent as a cancellation: the partly written folder named in the event is
     * removed before the activity closes.
     */
    @Subscribe
    public void onExportToVCardCanceked(FileEvent event) {
        targetFolder = event.getFile();
        FileUtil.deleteRecursively(targetFolder.getAbsolutePath());
        Toast.makeText(getApplicationContext(), R.string.export_import_canceled_toast, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onExportToVCardCompleted(ExportResultEvent event) {
        // The folder reported by the task replaces the one computed at start, and that folder is
        // what gets scanned and shown.
        targetFolder = event.getFile();
        String text = targetFolder.getAbsolutePath();
        scanFiles();
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void onExportToVCardProgressUpdate(ProgressEvent event) {
        int progress = event.getValue();
        // The bar is set only in startActivityOnce, so an event arriving before then is ignored.
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    /**
     * Passes only the direct children of targetFolder to the media scanner; subfolders are not
     * walked. listFiles returns null when the folder is missing or is not a directory, and then
     * nothing is scanned. Both the MIME types and the callback are null, so the scan results are
     * not observed.
     */
    protected void scanFiles() {
        File[] allFiles = targetFolder.listFiles();
        String[] paths = null;

        if (allFiles != null) {
            int index = 0;
            paths = new String[allFiles.length];
            for (File aFile : allFiles) {
                String aPath = aFile.getAbsolutePath();
                paths[index++] = aPath;
            }

            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    paths,
                    null,
                    null);
        }
    }

    @Override
    protected void startActivityOnce() {
        bar = (ProgressBar) findView(R.id.progressBar);
        // valueOf needs the exact name of an ExportFormat constant, the string
        // ExportImportActivity puts in the extra.
        exportVersion = ExportTask.ExportFormat.valueOf(getStringExtra(VERSION));
        startExportTask();
    }

    protected void startExportTask(){
        File baseFolder = determineBaseFolder();
        String exportFolderName = determineExportFolderName();
        boolean[] selection = getSelection();

        // Only the path is built here; the folder itself is not created in this method.
        targetFolder = new File( baseFolder, exportFolderName);

        // The permission state is read once, at start, and handed to the task together with a
        // fixed choice to include private tags.
        boolean hasReadContactsPermission = PermissionReadContacts.isGranted(this);
        ExportTask task = new ExportTask(getApplicationContext(), DynamicBirthdayActivity.contactsAndEvents, selection, targetFolder, exportVersion, ExportTask.PrivateTagMode.INCLUDE_PRIVATE_TAGS, hasReadContactsPermission );
        task.execute();
    }
}
