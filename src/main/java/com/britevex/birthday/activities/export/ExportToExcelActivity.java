/*
 * Debug screen that loads all data into a cursor in the background and lets the user export it
 * through a menu item, with progress shown on a bar. Both tasks are anonymous subclasses whose
 * onPostExecute and onProgressUpdate forward to named methods that update the activity. The export
 * item is shown only while a cursor is loaded and no export is running. A delete button, visible
 * only when the export directory holds files, removes them. onDestroy cancels both tasks and
 * closes any held cursor.
 */
package com.britevex.birthday.activities.export;

import com.britevex.R;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.tasks.export.ExportDataTask;
import com.britevex.birthday.tasks.export.ReadAllDataTask;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.io.File;

public class ExportToExcelActivity extends ThemedMockedFragmentActivity {
    ReadAllDataTask readData;
    ExportDataTask exportData;

    /**
     * Null until the read finishes and again after an export ends; exportData is non-null only
     * while an export runs.
     */
    Cursor dataCursor;

    protected void export(){
        // The guard stops a second export from starting while one is still running.
        if (exportData == null) {
            exportData = new ExportDataTask(this) {
                protected void onExportFinished(String result) {
                    super.onPostExecute(result);

                    // Cleared first so that export() and onPrepareOptionsMenu see that no export
                    // is running.
                    exportData = null;
                    Toast t = Toast.makeText(ExportToExcelActivity.this, result, Toast.LENGTH_LONG);
                    t.show();

                    // With the reference cleared, onPrepareOptionsMenu keeps the export item
                    // hidden after this export.
                    if (dataCursor != null) {
                        dataCursor = null;
                    }

                    invalidateOptionsMenu();

                    // Checks the directory again so the delete button appears now that files
                    // exist.
                    initDeleteButton();

                    // Sets the bar to full whatever the last progress value was.
                    updateProgress(100);
                }

                protected void onExportProgress(Integer... values) {
                    super.onProgressUpdate(values);

                    // Only the first value is used; an empty call leaves the bar unchanged.
                    if (values.length != 0) {
                        int value = values[0];
                        updateProgress(value);
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    onExportFinished(result);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    onExportProgress(values);
                }
            };

            exportData.execute(dataCursor);
            // Rebuilding the menu hides the export item while the task runs.
            invalidateOptionsMenu();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_debug_export_to_excel;
    }

    protected void initDeleteButton() {
        Button deleteButton = (Button) findView(R.id.deleteExport);
        File exportDir = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
        File[] files = exportDir.listFiles();
        // GONE when listFiles returns null (directory missing or unreadable) or an empty array.
        int visibility = files == null || files.length <= 0 ? View.GONE : View.VISIBLE;
        deleteButton.setVisibility(visibility);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The directory is listed again on click, since its contents may have changed
                // after setup. Only its direct entries are deleted, failed deletes are ignored,
                // and the toast is shown either way.
                File exportDir = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
                File[] files = exportDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                Toast t = Toast.makeText(ExportToExcelActivity.this, "Files deleted", Toast.LENGTH_SHORT);
                t.show();

                // Rechecks the directory, which hides the button once no files remain.
                initDeleteButton();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId( R.menu.menu_export_help_screenshot );
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        // The window progress bar spins until updateList hides it once the read is done.
        setProgressBarIndeterminate(true);
        setProgressBarVisibility(true);

        initDeleteButton();

        readData = new ReadAllDataTask() {
            protected void onDataRead(Cursor result) {
                super.onPostExecute(result);
                updateList(result);
            }

            @Override
            protected void onPostExecute(Cursor result) {
                onDataRead(result);
            }
        };

        readData.execute(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readData != null) {
            readData.cancel( true );
        }
        if (exportData != null) {
            exportData.cancel( true );
        }

        if (dataCursor != null) {
            dataCursor.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // The base class gets the item first; menu_export is handled only if it declines, and any
        // other item reports false.
        if (!super.onOptionsItemSelected(item)){
            if (item.getItemId() == R.id.menu_export) {
                export();
            } else {
                handled = false;
            }
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        // The export item is removed while no cursor is loaded or an export is running.
        boolean isExportFinished = dataCursor == null  ||  exportData != null;
        if (isExportFinished) {
            menu.removeItem(R.id.menu_export);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public void updateList(Cursor result) {
        // If the activity is already finishing, the cursor is closed at once instead of being
        // kept.
        if (isFinishing()){
            dataCursor = null;
            result.close();
            return;
        }

        dataCursor = result;

        // Rebuilding the menu makes the export item appear now that data is loaded.
        invalidateOptionsMenu();
        setProgressBarVisibility(false);
    }

    protected void updateProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) findView(R.id.progressExport);
        progressBar.setProgress(progress);
    }
}
