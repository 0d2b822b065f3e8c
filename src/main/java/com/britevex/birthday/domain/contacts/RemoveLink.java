/*
 * Click handler that asks for confirmation and then deletes one row, chosen by id, from the local
 * database, reporting the outcome with a toast. A click only opens the dialog. OK runs the
 * deletion, which then requests a refresh and passes the row id to the listener if one was given.
 * Cancel just closes the dialog.
 */
package com.britevex.birthday.domain.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.listeners.contacts.RemovedLinkListener;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LocalDatabase;

public class RemoveLink implements View.OnClickListener {
	String name;
	long rowId;
	Context context;
	RemovedLinkListener listener;

	public RemoveLink(String name, long rowId, Context context,
			RemovedLinkListener listener) {
		super();
		this.name = name;
		this.rowId = rowId;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		onShowDialog();
	}
	
	/**
	 * Reached only through the dialog's OK button. Refresh and the listener run even when the
	 * delete reports failure. The finally block closes the database even if a toast or the
	 * listener throws.
	 */
	protected void onDeleteLink() {
		// Remove the link between a Contact and a birthday entry.
		LocalDatabase database = new LocalDatabase();
		SQLiteDatabase db = database.getDatabase(context);
		
		try {
			if (DataTable.deleteDataById(db, rowId)) {
				String s = context.getString(R.string.isRemoved)+" "+name;
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			} else {				
				Toast.makeText(context, "Failed to remove: "+name, Toast.LENGTH_SHORT).show();
			}
			Refresh.requested();
			if (listener != null) {
				listener.onLinkRemoved(rowId);
			}
		} finally {
			database.close();
		}
	}
	
	protected void onShowDialog() {
		String s = context.getResources().getString(R.string.user_messages_remove_dialog_heading);
		s = TextUtils.replaceParam("name", name, s);
		
		// The dialog is not cancelable, so only the two buttons dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(s)
		       .setCancelable(false)
		       .setPositiveButton(context.getResources().getString(R.string.button_ok),new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                onDeleteLink();
		           	    dialog.cancel();
		           }
		       })
		       .setNegativeButton(context.getResources().getString(R.string.option_cancel),new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
		
	}
}
