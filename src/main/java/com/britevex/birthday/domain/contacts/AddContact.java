package com.britevex.birthday.domain.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

public class AddContact {
        /** Used in startActivityForResult() calls.  These 'request codes' are supplied
         *  to startActivityForResult(), and passed back to the calling Activity in
         *  onActivityResult(). */


	public static final int REQUEST_CODE_EDIT_CONTACT = 111;

	/**
	 * Opens the system contact editor for one phone contact; the result comes back to the
	 * activity's onActivityResult() under REQUEST_CODE_EDIT_CONTACT.
	 */
	public static void editContact(Activity activity,long androidContactId)
	{
		Intent intent = new Intent(Intent.ACTION_EDIT);
		// Asks the editor to close itself once saving finishes, so the user returns here instead
		// of staying in the contacts app.
		intent.putExtra("finishActivityOnSaveCompleted", true);

			try {
				// ContactId should be retrieved before calling this method
				intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, androidContactId));
				activity.startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT);
			} catch (ActivityNotFoundException e) {
				Toast nameToast = Toast.makeText(activity,"Sorry, editing contacts via external apps is not supported by your phone",Toast.LENGTH_LONG);
				nameToast.setGravity(Gravity.CENTER, 0, 0);
				nameToast.show();	
				return;
			} 
			catch (NumberFormatException e)
			{
				Toast nameToast = Toast.makeText(activity,"Invalid contact id "+androidContactId,Toast.LENGTH_LONG);
				nameToast.setGravity(Gravity.CENTER, 0, 0);
				nameToast.show();	
				return;
			}
			

	}
}
