/*
 * Asks the user to confirm removing one contact event, then deletes every matching copy of it,
 * routing each by source to the app's own SQLite database or to the Android contacts provider.
 * Afterwards it notifies observers of the Data URI, calls the listener only on full success,
 * requests a refresh and shows the outcome in a toast.
 */
package com.britevex.birthday.domain.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.ContactEvent;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.database.DataDeleter;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeleteEvent_v149 implements android.view.View.OnClickListener
{
	Context context = null;
	/**
	 * The chosen event; its contact supplies the matching events, and its id and human-readable
	 * date fill the messages.
	 */
	ContactEvent eventForContact = null;
	ContactsChanged listener;
	
	public DeleteEvent_v149(Context context,ContactEvent event,ContactsChanged listener)
	{
		this.context = context;
		this.eventForContact = event;
		this.listener = listener;
	}
	
	/**
	 * Deletes the provider Data row whose _ID equals the item's local id. Returns false for null
	 * or when the batch throws, after logging the exception.
	 */
	private boolean deleteAndroidEvent(EventItem event)
	{
		boolean success = false;
	
		if (event != null)
		{
			try {
				String androidEventId = Long.toString(event.getLocalId());
			    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			    operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
			    .withSelection(ContactsContract.Data._ID+"=?", new String[]{androidEventId}).build());
			   
			    context.getContentResolver().applyBatch("com.android.contacts", operations);
			    success = true;
			} catch (RemoteException e) {
				Logger.logException(getClass(), e);
			} catch (OperationApplicationException e) {
				Logger.logException(getClass(), e);
			}
		}
		return success;
	}

	/**
	 * The database is closed in finally, so it is released even when DataDeleter throws; the
	 * result is whatever DataDeleter reports.
	 */
	private boolean deleteLocalEvent(EventItem contactEventFromPhone) {
		boolean success;
		LocalDatabase localDatabase = new LocalDatabase();
		SQLiteDatabase db = localDatabase.getDatabase(context);
		try
		{
			success = DataDeleter.deleteDataFor(db,contactEventFromPhone);
		}
		finally
		{
			localDatabase.close();
		}
		return success;
	}
	
	protected void deleteEvent()
	{
	    Resources res = context.getResources();        
		String AlertTitle = res.getString(R.string.event_deleted);
		// The success message is the event_deleted text with its contact and event parameters
		// filled in.
		String UserMessageWithLabels = AlertTitle;
		UserMessageWithLabels = TextUtils.replaceParam("contact", this.eventForContact.getId(), UserMessageWithLabels);
		UserMessageWithLabels = TextUtils.replaceParam("event",this.eventForContact.getHumanDate(),UserMessageWithLabels);
		String UserMessage = UserMessageWithLabels;

		// One failed item makes the whole run count as failed; an empty match list leaves success
		// true.
		boolean success = true;
		List<EventItem> list = this.eventForContact.getContact().findMatchingEvents(this.eventForContact.getEvent());
		try
		{
			for (EventItem contactEventFromPhone:list)
			{
				// Items with LOCAL source live in the app database; every other source is treated
				// as a provider row.
				if (contactEventFromPhone.getSource().equals(ContactSource.LOCAL)) {
					
					if (!deleteLocalEvent(contactEventFromPhone)) success = false;
				}
				else {
					if (!deleteAndroidEvent(contactEventFromPhone)) success = false;
				}
			}
		}
		catch (IllegalStateException e)
		{
			// An exception here ends the loop, so the items after the failing one are not tried.
			UserMessage = "Event could not be deleted fron database - IllegalStateException";			
			success = false;
		}
		catch (SQLiteException e)
		{
			UserMessage = "Event could not be deleted fron database - "+e.getMessage();						
			success = false;
		}
		// Observers are notified whatever the outcome, since items earlier in the loop may already
		// be gone.
		context.getContentResolver().notifyChange(Data.CONTENT_URI,null);
		// Any failure, including one caught above, shows this generic text and skips the listener.
		if (!success) UserMessage = "Not all events could be deleted...";
		else
		{
			if (this.listener!=null) this.listener.onContactsUpdated();
		}
		
		Refresh.requested();

		Toast nameToast = Toast.makeText(this.context,UserMessage,Toast.LENGTH_LONG);
		nameToast.setGravity(Gravity.CENTER, 0, 0);
		nameToast.show();		
	}
	
	
	@Override
	public void onClick(View theDeleteDialog) {
	    Resources res = context.getResources();
		String prompt = res.getString(R.string.user_messages_remove_dialog_heading);
	    prompt = TextUtils.replaceParam("name", this.eventForContact.getHumanDate(), prompt);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setMessage(prompt)
			   .setCancelable(false)
		       .setPositiveButton(this.context.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	           	DeleteEvent_v149.this.deleteEvent();
	               dialog.cancel();
	           }
	       })
		   .setNegativeButton(this.context.getResources().getString(R.string.option_cancel),new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		   });
		AlertDialog deleteDialog = builder.create();
		deleteDialog.show(); 
	}		
}
