/*
 * Imports the entries in the static newContacts list into the database named by the TARGET_DB
 * extra, once per launch, and shows progress and a result toast. startActivityOnce stops early if
 * the shared data is not loaded or there is nothing to import, otherwise it starts an
 * ImportNewContactsTask. The task is kept across configuration changes through
 * onRetainCustomNonConfigurationInstance and picked up again in onCreate. Otto events bring
 * progress and completion. On completion the importCompleted flags in newContacts pick the status,
 * a refresh is requested unless every entry failed, and the activity finishes with RESULT_OK.
 */
package com.britevex.birthday.activities.export;

import com.britevex.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.export.DataForImport;
import com.britevex.birthday.tasks.export.ImportNewContactsProgress;
import com.britevex.birthday.tasks.export.ImportNewContactsResult;
import com.britevex.birthday.tasks.export.ImportNewContactsTask;
import com.britevex.facebook.preferences.FacebookEnabledPrefs;

import java.util.List;

public class ImportNewContactsActivity extends ThemedStartActivityOnlyOnce {
    public static final String TARGET_DB = "targetDB";

    /**
     * Filled before this activity starts; determineStatus later reads the importCompleted flag of
     * each of these entries.
     */
    public static List<DataForImport> newContacts = null;

    protected ImportNewContactsTask task = null;
    protected ProgressBar progressBar;

    protected enum CompletionStatus {
        COMPLETED,
        PARTIALLY_COMPLETED,
        FAILED
    }

    /**
     * Counts the entries whose importCompleted is false. With 5 entries, 0 failed gives COMPLETED,
     * 2 give PARTIALLY_COMPLETED and 5 give FAILED. An empty list would count as FAILED, but
     * startActivityOnce finishes before starting a task in that case.
     */
    private CompletionStatus determineStatus() {
        CompletionStatus status = CompletionStatus.COMPLETED;
        int failed = 0;

        for (DataForImport someData : newContacts){
            if (!someData.importCompleted){
                failed+=1;
            }
        }

        if (failed > 0){
            status = CompletionStatus.PARTIALLY_COMPLETED;
        }

        if (failed == newContacts.size()){
            status = CompletionStatus.FAILED;
        }

        return status;
    }

    @Override
    protected int getLayoutResource() {
        setMenuResourceId(R.menu.menu_cancel);
        return R.layout.activity_import_new_contacts;
    }

    @Override
    protected void onCancel() {
        // The task is null if cancel comes before an import was started.
        if (task != null) {
            task.cancel( true );
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (task == null) {
            // Gets back the task returned by onRetainCustomNonConfigurationInstance before
            // recreation, so onCancel can still cancel it; on a fresh launch this is null.
            task = (ImportNewContactsTask) getLastCustomNonConfigurationInstance();
        }

        progressBar = (ProgressBar) findView(R.id.progressBar);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return task;
    }

    @Subscribe
    public void onTaskCompleted(ImportNewContactsResult unusedParameter){
        CompletionStatus completionStatus = determineStatus();

        switch (completionStatus) {
            case COMPLETED: {
                Toast.makeText(this, R.string.import_completed_toast, Toast.LENGTH_SHORT).show();
                break;
            }
            case FAILED: {
                Toast.makeText( this, R.string.import_failed_toast, Toast.LENGTH_SHORT).show();
                break;
            }
            case PARTIALLY_COMPLETED: {
                Toast.makeText( this, R.string.import_partially_failed_toast, Toast.LENGTH_SHORT).show();
                break;
            }
        }

        // A partly successful import also triggers the refresh, and a "local" target turns the
        // Facebook preference on.
        if (!completionStatus.equals( CompletionStatus.FAILED )) {
            Refresh.requested();

            String targetDB = getIntent().getStringExtra(TARGET_DB);
            if (targetDB.equals("local")) {
                FacebookEnabledPrefs.setFacebookEnabled(getApplicationContext(), true);
            }
        }


        // RESULT_OK is set for every status, FAILED included.
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe
    public void onTaskUpdate(ImportNewContactsProgress progress) {
        if (progressBar != null) {
            progressBar.setProgress( progress.getProgress() );
        }
    }

    @Override
    protected void startActivityOnce() {
        // finish does not end execution, so this check returns after calling it.
        if (DynamicBirthdayActivity.contactsAndEvents == null) {
            Toast.makeText( this, R.string.export_import_data_not_loaded, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // With nothing to import, the activity finishes without setting a result.
        if ((newContacts == null) || (newContacts.isEmpty())) {
            finish();
        } else {
            String targetDB = getIntent().getStringExtra(TARGET_DB);

            task = new ImportNewContactsTask(getApplicationContext(), targetDB, newContacts);
            task.executeTask(new Context[0]);
        }
    }
}
