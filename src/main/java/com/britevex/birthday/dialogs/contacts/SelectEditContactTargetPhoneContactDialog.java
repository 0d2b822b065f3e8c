/*
 * Shows the choice of editor for a phone contact from a string array. Tapping an item posts a
 * SelectEditContactTargetPhoneContactEvent holding the tapped index through the shared
 * InstanceHolder instance. The dialog itself keeps no state.
 */
package com.britevex.birthday.dialogs.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.events.localcontact.SelectEditContactTargetPhoneContactEvent;
import com.britevex.singletons.InstanceHolder;

public class SelectEditContactTargetPhoneContactDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.edit_phone_contact_editor);
		builder.setItems(R.array.edit_phone_contact_editor_array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int target) {
				// The raw list position is passed on unchanged, so the receiver's reading of the
				// index must match the order of edit_phone_contact_editor_array.
				SelectEditContactTargetPhoneContactEvent event = new SelectEditContactTargetPhoneContactEvent(target);
				
				InstanceHolder.getInstance().post(event);
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}

}
