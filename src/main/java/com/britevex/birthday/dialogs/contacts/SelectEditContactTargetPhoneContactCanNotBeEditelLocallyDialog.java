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
 * Variant of the linked contact chooser for phone contacts that cannot be edited locally. It
 * shares the title but uses a different item array.
 */
public class SelectEditContactTargetPhoneContactCanNotBeEditelLocallyDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.edit_local_contact_source_and_editor);
		builder.setItems(R.array.edit_local_contact_phone_contacts_not_locally_array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int target) {
				// Item 0 edits the phone contact in the contact app, item 1 the local contact in
				// this app (index 2 of the linked contact choices).
				SelectEditContactTargetLinkedContactEvent event = new SelectEditContactTargetLinkedContactEvent(target == 0 ? 0 : 2);
				
				InstanceHolder.getInstance().post(event);
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}

}
