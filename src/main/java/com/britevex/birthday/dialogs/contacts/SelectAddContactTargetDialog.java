/*
 * Shows a list of contact targets taken from a string array. Tapping an item posts an
 * AddContactTarget event holding the tapped index to the shared InstanceHolder instance, and
 * whoever listens for that event decides what to do. The dialog keeps no state of its own.
 */
package com.britevex.birthday.dialogs.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.britevex.birthday.events.contact.AddContactTarget;
import com.britevex.singletons.InstanceHolder;

public class SelectAddContactTargetDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_contact_select_target);
        builder.setItems(R.array.add_contact_target_array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int target) {
                // The index is the item's position in add_contact_target_array, so reordering that
                // array changes which target each index means.
                AddContactTarget event = new AddContactTarget(target);

                InstanceHolder.getInstance().post(event);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
