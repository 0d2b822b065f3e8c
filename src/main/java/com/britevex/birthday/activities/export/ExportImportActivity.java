/*
 * Entry screen for importing and exporting contacts. The constructor creates the format component
 * and the import launcher, and the activity forwards onCreate and onSaveInstanceState to the
 * format component. Export runs: button, then a write-permission check, then
 * SelectContactsActivity for a result, then onActivityResult, then ExportContacts_Export with the
 * selection and format. Import runs: read-permission check, then SelectContactsForImportActivity.
 * A granted permission result reruns the action that asked for it, and a format choice arrives as
 * an Otto SelectedExportFormat event.
 */
package com.britevex.birthday.activities.export;

import com.britevex.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.export.SelectedExportFormat;
import com.britevex.birthday.permissions.PermissionReadExternalStorage;
import com.britevex.birthday.permissions.PermissionWriteExternalStorage;
import com.squareup.otto.Subscribe;
import com.britevex.export.ExportTask;
import com.britevex.standardfragments.ActivityLauncher;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class ExportImportActivity extends ThemedMockedFragmentActivity {

    /**
     * The three request codes differ, so onActivityResult and onRequestPermissionsResult can tell
     * which request answered.
     */
    private static final int REQUEST_CODE_SELECT = 10;

    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 11;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 12;

    ExportImport_Export_Format format;

    ActivityLauncher importContacts;

    /**
     * Both helpers are built before onCreate and only keep the activity. The format component's
     * view work waits until its own onCreate is called.
     */
    public ExportImportActivity(){
        super();

        format = new ExportImport_Export_Format(this);

        importContacts = new ActivityLauncher(this, R.id.importContacts, SelectContactsForImportActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_export_import;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // Only RESULT_OK results are handled; a cancelled selection starts no export.
        if (result == RESULT_OK) {
            switch(requestCode){
                case(REQUEST_CODE_SELECT): {
                    // May be null if the selection screen sent no array; onExportContacts then
                    // leaves the extra out.
                    boolean[] selection = data.getBooleanArrayExtra(ExportContacts_Export.SELECTION);
                    onExportContacts(selection);
                    break;
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

        format.onCreate(savedInstanceState);

        importContacts.setUpClickListener();

        // A View keeps only its last click listener, so taps on importContacts go through the
        // permission check in onImportSelectedContacts.
        findViewById(R.id.importContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onImportSelectedContacts();
            }
        });

        findViewById(R.id.exportSelectedContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onExportSelectedContacts();
            }
        });
    }

    protected void onExportContacts(boolean[] selection){
        // This local variable hides the field of the same name; it holds the format currently
        // chosen in the component.
        ExportTask.ExportFormat format = this.format.getFormat();

        Intent intent = new Intent( getApplicationContext(), ExportContacts_Export.class);
        if (selection!=null) {
            intent.putExtra(ExportContacts_Export.SELECTION, selection);
        }
        // Sent as a string and turned back into the enum by valueOf in ExportContacts_Export.
        intent.putExtra(ExportContacts_Export.VERSION, format.toString());

        startActivity( intent );
    }

    protected void onExportSelectedContacts(){
        if (PermissionWriteExternalStorage.isGranted(this)) {
            Intent intent = new Intent(getApplicationContext(), SelectContactsActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            PermissionWriteExternalStorage.request(this, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        }
    }


    @Subscribe
    public void onFormatSelected(SelectedExportFormat event){
        format.setExportVersion(event.getExportVersion());
    }

    protected void onImportSelectedContacts(){
        if (PermissionReadExternalStorage.isGranted(this)) {
            Intent intent = new Intent( getApplicationContext(), SelectContactsForImportActivity.class);
            startActivity(intent);
        } else {
            PermissionReadExternalStorage.request(this, REQUEST_CODE_READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array comes from an interrupted request. Only the first entry is
        // checked, and a denial does nothing.
        if (grantResults.length == 0) return;
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) return;

        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE) {
            onImportSelectedContacts();
        } else if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            onExportSelectedContacts();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The format component writes its selected version into the same bundle.
        format.onSaveInstanceState(outState);
    }
}
