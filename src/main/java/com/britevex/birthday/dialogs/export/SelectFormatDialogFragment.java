/*
 * Lets the user pick an export format from the export_formats string array. Tapping an item wraps
 * the tapped index in a SelectedExportFormat and posts it through the shared InstanceHolder
 * instance. The dialog keeps no state, and what is done with the format is left to the event's
 * receiver.
 */
package com.britevex.birthday.dialogs.export;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.export.SelectedExportFormat;
import com.britevex.singletons.InstanceHolder;

public class SelectFormatDialogFragment extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.internal_contacts_export_to_vcard_format_selection);
        builder.setItems(R.array.export_formats, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedVCardFormatIndex) {
            	
            	// The index is the item's position in export_formats, so adding or reordering
            	// array entries shifts which format each index stands for.
            	SelectedExportFormat exportFormat = new SelectedExportFormat(selectedVCardFormatIndex);

            	InstanceHolder.getInstance().post(exportFormat);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
