package com.britevex.birthday.dialogs.contacts;

import com.britevex.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;


/**
 * Shows the event sort orders as a single-choice list. The host activity receives the click, and
 * the item index is the sort order, so the host must read indexes in the same order as the items
 * array.
 */
public class EventSortingDialog extends DialogFragment {

	// Use this instance of the interface to deliver action events
	DialogInterface.OnClickListener selectionListener;

	/**
	 * Override the Fragment.onAttach() method to obtain the selection listener from the host activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Keep the host as selection listener so we can send events to it
			selectionListener = (DialogInterface.OnClickListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The order of these entries defines the index passed to the host's onClick; reordering or
		// inserting here changes which sort the host applies.
		CharSequence items[] = new CharSequence[] {
				getString(R.string.event_sorting_by_occurence_asc),
				getString(R.string.event_sorting_by_occurence_desc),
				getString(R.string.event_sorting_by_birthday_asc),
				getString(R.string.event_sorting_by_birthday_desc),
				getString(R.string.event_sorting_by_display_name_asc),
				getString(R.string.event_sorting_by_family_name_asc),
				getString(R.string.event_sorting_by_given_name_asc),
				getString(R.string.event_sorting_by_age_asc),
				getString(R.string.event_sorting_by_age_desc)
		};

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(
				getString(R.string.event_sorting_dialog_heading)
		);
		// The listener is the host activity captured in onAttach, so onAttach must have run before
		// the dialog is built.
		builder.setItems(items, selectionListener);
		return builder.create();
	}

}
