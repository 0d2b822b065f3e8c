/*
 * Shows the import targets from a string array. Tapping an item turns the index into a
 * SelectImportTarget and posts it through the shared InstanceHolder instance. The dialog keeps no
 * state, and receivers read the chosen database name from the posted object.
 */
package com.britevex.birthday.dialogs.export;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.singletons.InstanceHolder;

public class SelectImportTargetDialog extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.import_target_selection);
        builder.setItems(R.array.import_targets, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedImportFormatIndex) {
            	// Index 0 of import_targets must be the Android entry, because SelectImportTarget
            	// maps only 0 to "android" and all others to "local".
            	SelectImportTarget importFormat = new SelectImportTarget(selectedImportFormatIndex);

            	InstanceHolder.getInstance().post(importFormat);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
