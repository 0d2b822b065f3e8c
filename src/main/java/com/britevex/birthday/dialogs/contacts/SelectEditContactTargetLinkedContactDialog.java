package com.britevex.birthday.dialogs.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.events.localcontact.SelectEditContactTargetLinkedContactEvent;
import com.britevex.singletons.InstanceHolder;

/**
 * Asks which source or editor to use for a linked contact. The item index is posted as a
 * SelectEditContactTargetLinkedContactEvent.
 */
public class SelectEditContactTargetLinkedContactDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_local_contact_source_and_editor);
        builder.setItems(R.array.edit_local_contact_source_and_editor_array,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int target) {
                // The array's items follow the order of EditLinkedContact.
                SelectEditContactTargetLinkedContactEvent event = new SelectEditContactTargetLinkedContactEvent(target);

                InstanceHolder.getInstance().post(event);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
