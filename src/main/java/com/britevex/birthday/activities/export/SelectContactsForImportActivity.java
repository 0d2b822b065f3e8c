/*
 * Searches in the background for importable data, listing each folder found followed by its
 * contacts, and lets the user choose entries and a target database to import them into. The search
 * task's progress and completion events arrive through the methods marked @Subscribe; each
 * progress event appends entries to state.data and rebuilds the list adapter. state holds the
 * found entries, the running task and a completed flag, and is retained across configuration
 * changes so the search is not restarted. Applying opens a target dialog; its choice starts
 * ImportNewContactsActivity with the selection passed through a static field, and that activity's
 * result closes this screen.
 */
package com.britevex.birthday.activities.export;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.export.SelectDataForImportAdapter;
import com.britevex.birthday.dialogs.export.SelectImportTarget;
import com.britevex.birthday.dialogs.export.SelectImportTargetDialog;
import com.britevex.birthday.domain.export.ContactImportData;
import com.britevex.birthday.domain.export.DataForImport;
import com.britevex.birthday.tasks.export.SearchForDataToImportTask;
import com.britevex.birthday.tasks.export.SearchForDataToImportTaskCompleted;
import com.britevex.birthday.tasks.export.SearchForDataToImportTaskProgress;
import com.britevex.birthday.ui.general.EnsureListViewsDoNotChange;
import com.britevex.R;
import com.britevex.contacts2.data.pojo.SimpleContact;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectContactsForImportActivity extends ThemedMockedFragmentActivity {

    /**
     * Results for either of these request codes close this screen.
     */
    private static final int REQUEST_CODE_NEW_CONTACTS = 10;
    private static final int REQUEST_CODE_MERGE_CONTACTS = 11;

    protected int firstVisibleItem = -1;

    protected SelectDataForImportAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_export_import_import_contacts;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_CODE_NEW_CONTACTS) || (requestCode == REQUEST_CODE_MERGE_CONTACTS)) {
            // Clears the list handed over through the static field once the import screen has
            // returned.
            ImportNewContactsActivity.newContacts = null;
            finish();
        }
    }

    @Override
    protected void onApply() {
        // The adapter is never null after onCreate; an empty selection shows a toast and opens no
        // dialog.
        if (adapter.getSelected().isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.import_status_nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        SelectImportTargetDialog dialog = new SelectImportTargetDialog();
        // The chosen target comes back as a SelectImportTarget event handled by startImport.
        dialog.show(getSupportFragmentManager(), "SelectImportTargetDialog");
    }

    @Override
    protected void onCancel() {
        // With no state nothing happens and the screen stays open; otherwise any running search is
        // cancelled before closing.
        if (state != null) {
            if (state.task != null) {
                state.task.cancel(true);
            }
            state.task = null;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(R.menu.menu_apply_select_all_none);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        // An empty placeholder so onApply, selectAll and selectNone have an adapter before the
        // first results arrive.
        adapter = new SelectDataForImportAdapter(this, new DataForImport[0]);
        firstVisibleItem = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);

        // Must be assigned before updateList runs, which reads and rebinds this list.
        list = (ListView) findView(R.id.folderList);

        // A retained state means a search already ran or is running, so its entries are shown
        // again instead of starting a new search.
        state = (ImportContactsActivityState) getLastCustomNonConfigurationInstance();

        if (state == null) {
            startTask();
        } else {
            updateList();
        }
        // state is set by both branches above, so the completed flag can be read here.
        onUpdateSubtitle(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) return true;
        if (item.getItemId() == R.id.menu_select_all) {
            selectAll();
            return true;
        }
        if (item.getItemId() == R.id.menu_select_none) {
            selectNone();
            return true;
        }
        return false;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return state;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        EnsureListViewsDoNotChange.onSaveInstanceState(outState, list);
    }

    protected void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    protected void selectNone() {
        if (adapter != null) {
            adapter.selectNone();
        }
    }

    @Subscribe
    public void startImport(SelectImportTarget target) {

        List<DataForImport> selected = adapter.getSelected();

        // Merging is tried only when importNewContacts started nothing, which happens only when
        // the filtered list is empty.
        if (!importNewContacts(selected, target)) {
            mergeRemainingContacts(selected, target);
        }
    }

    /**
     * Returns the given list unchanged, so every selected entry counts as new.
     */
    private List<DataForImport> filterForNewContacts(List<DataForImport> selected) {
        return selected;
    }

    /**
     * @return true if ImportNewContactsActivity was started, false if not
     */
    private boolean importNewContacts(List<DataForImport> selected, SelectImportTarget target) {

        List<DataForImport> newContacts = filterForNewContacts(selected);

        if (newContacts.isEmpty()) {
            return false;
        }

        // The entries are handed over through a static field, not the intent; onActivityResult
        // clears it again.
        ImportNewContactsActivity.newContacts = newContacts;

        Intent intent = new Intent(getApplicationContext(), ImportNewContactsActivity.class);
        intent.putExtra("targetDB", target.getTargetDB());
        startActivityForResult(intent, REQUEST_CODE_NEW_CONTACTS);

        return true;
    }

    private void mergeRemainingContacts(List<DataForImport> remaining, SelectImportTarget target) {
    }

    /**
     * Retained through onRetainCustomNonConfigurationInstance, so after a rotation the found
     * entries, the running task and the completed flag carry over.
     */
    public static class ImportContactsActivityState {

        public List<DataForImport> data = new ArrayList<>();

        public SearchForDataToImportTask task = null;

        public boolean importCompleted = false;
    }

    /**
     * With visible true, called from onCreate, the status bar is shown while the search runs and
     * hidden once it has completed. With visible false, called on completion, the text becomes
     * "completed" and the progress bar is hidden.
     */
    private void onUpdateSubtitle(boolean visible) {
        View statusView = findView(R.id.statusBar);
        TextView info = (TextView) findView(R.id.statusInfo);

        info.setText(R.string.import_status_importing);

        if (visible) {
            if (state.importCompleted) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
            }
        } else {
            if (state.importCompleted) {
                info.setText(R.string.import_status_completed);

                ProgressBar bar = (ProgressBar) findView(R.id.progressBar);
                bar.setVisibility(View.GONE);
            }
        }
    }

    private void startTask() {
        state = new ImportContactsActivityState();
        state.task = new SearchForDataToImportTask();
        state.task.executeTask();
    }

    protected ListView list;
    protected ImportContactsActivityState state = null;

    @Subscribe
    public void onDataFound(SearchForDataToImportTaskProgress progress) {
        if (progress == null) {
            return;
        }

        File importFolder = progress.getFolder();
        // A folder entry comes first, with the folder as both file and folder, then one entry per
        // contact found in it, so each folder heads its own contacts in the list.
        state.data.add(new DataForImport(importFolder, importFolder, progress.getDateOfNewestFile()));

        for (ContactImportData entry : progress.getContacts()) {
            SimpleContact contact = entry.contact;
            File database = entry.file;
            state.data.add(new DataForImport(database, importFolder, contact, entry.matches, progress.getDateOfNewestFile()));
        }

        updateList();
    }

    private void updateList() {
        if (state == null) {
            return;
        }

        DataForImport savedEntry = null;

        DataForImport[] data = new DataForImport[state.data.size()];
        state.data.toArray(data);

        // Keeps the scroll position across the rebuild: the entry at the top is remembered and
        // then found again by identity in the new array. Entries are only appended, so an entry at
        // index 3 stays at index 3. Position 0 needs no restore, since a new adapter starts at the
        // top.
        int index = list.getFirstVisiblePosition();

        if (index > 0) {
            savedEntry = adapter.getItem(index);
        }

        adapter = new SelectDataForImportAdapter(this, data);
        list.setAdapter(adapter);

        if (index > 0) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == savedEntry) {
                    list.setSelection(i);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onSearchCompleted(SearchForDataToImportTaskCompleted message) {
        // The task is cleared so a later cancel does not act on a finished search. If nothing was
        // found, a toast is shown and the screen closes; otherwise the status bar shows
        // completion.
        state.importCompleted = true;
        state.task = null;
        if (state.data.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.import_status_no_result, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            onUpdateSubtitle(false);
        }
    }

}
