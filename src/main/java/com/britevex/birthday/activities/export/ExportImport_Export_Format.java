/*
 * Holds the selected export format, JSON by default, and shows it in the export subtitle. onCreate
 * restores the version from a saved bundle, makes the exportFormat view open
 * SelectFormatDialogFragment, and renders the subtitle. The choice comes back through
 * ExportImportActivity.onFormatSelected calling setExportVersion, which stores it and re-renders.
 * The activity reads it through getFormat when it starts an export.
 */
package com.britevex.birthday.activities.export;

import com.britevex.R;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.britevex.birthday.dialogs.export.SelectFormatDialogFragment;
import com.britevex.export.ExportTask;
import com.britevex.standardfragments.LifecycleComponent;
import com.britevex.standardfragments.MockedFragmentActivity;
import com.britevex.util.StringUtils;

public class ExportImport_Export_Format extends LifecycleComponent {
    /**
     * Bundle key for saved state; it is separate from the VERSION intent extra used by
     * ExportContacts_Export.
     */
    private static final String VERSION = "ExportVersion";

    ExportTask.ExportFormat version = ExportTask.ExportFormat.JSON;

    public ExportImport_Export_Format(MockedFragmentActivity parent){
        super(parent);
    }

    /**
     * Maps the selected constant to its localised label and puts it in place of the "format"
     * placeholder of the subtitle template. A constant no case matches leaves the label empty.
     */
    private String addSelectedFormat(String subtitle){
        String formatDescription = "";
        switch(version){
            case VERSION_2_1: {
                formatDescription = getParent().getString( R.string.internal_contacts_export_to_vcard_format_vcard_21 );
                break;
            }
            case VERSION_3_0: {
                formatDescription = getParent().getString( R.string.internal_contacts_export_to_vcard_format_vcard_30 );
                break;
            }
            case VERSION_4_0: {
                formatDescription = getParent().getString( R.string.internal_contacts_export_to_vcard_format_vcard_40 );
                break;
            }
            case JCARD: {
                formatDescription = getParent().getString( R.string.internal_contacts_export_to_vcard_format_jcard );
                break;
            }
            case JSON: {
                formatDescription = getParent().getString( R.string.internal_contacts_export_to_vcard_format_json );
                break;
            }
        }

        String result = StringUtils.replacePlaceholder("format", formatDescription, subtitle);

        return result;
    }

    public ExportTask.ExportFormat getFormat(){
        return version;
    }

    private void onUpdateSubtitle(){
        // findView needs the parent's layout in place, so this works only once the parent has set
        // its content view.
        TextView subtitle = (TextView) getParent().findView(R.id.subtitle_exportFormat);
        String text = getParent().getString( R.string.internal_contacts_export_to_vcard_format_subtitle );
        text = addSelectedFormat( text );
        subtitle.setText( text );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads back the name that onSaveInstanceState stored.
            version = ExportTask.ExportFormat.valueOf(savedInstanceState.getString(VERSION));
        }

        getParent().findView(R.id.exportFormat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onSelectFormat();
            }
        });

        onUpdateSubtitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the constant's string form, which onCreate later passes to valueOf.
        outState.putString(VERSION, version.toString());
    }

    protected void onSelectFormat(){
        SelectFormatDialogFragment selectFormat = new SelectFormatDialogFragment();
        // The dialog is tagged with its simple class name in the parent's fragment manager.
        selectFormat.show(getParent().getSupportFragmentManager(), SelectFormatDialogFragment.class.getSimpleName());
    }

    public void setExportVersion(ExportTask.ExportFormat newVersion){
        version = newVersion;
        // The subtitle is refreshed at once, so the screen shows the new choice without being
        // recreated.
        onUpdateSubtitle();
    }

}
