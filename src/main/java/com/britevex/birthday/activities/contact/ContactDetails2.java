/*
 * Shows one contact, identified by the ContactIntent in the launching intent, and offers editing,
 * deleting and mail or SMS actions. initContact first fills ContactHeading from the intent's own
 * fields and posts a ContactDetailsContactAvailable with no contact on the InstanceHolder bus,
 * which hides edit and delete. A LocalContactsTask then loads the full Contact and posts it, and
 * onContactUpdated handles both posts by updating the heading and the menu. Dialog confirmations
 * and editor choices arrive as Otto events in the @Subscribe methods, which act on the contact set
 * by the last post. Editors that write contacts inside the app first request WRITE_CONTACTS and
 * repost the choice once it is granted.
 */
package com.britevex.birthday.activities.contact;

import com.britevex.R;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.dialogs.contacts.DeleteContactDialog;
import com.britevex.birthday.domain.contacts.ContactDetailsOnEditContact;
import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.events.contact.ContactDetailsContactAvailable;
import com.britevex.birthday.events.contact.DeleteContactDialogOk;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetLinkedContactEvent;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetLinkedContactEvent.EditLinkedContact;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetPhoneContactEvent;
import com.britevex.birthday.events.localcontact.SelectEditContactTargetPhoneContactEvent.EditPhoneContact;
import com.britevex.birthday.fragments.contacts.MailOrSMSFragment;
import com.britevex.birthday.permissions.PermissionWriteContacts;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.loader.LocalContactsTask;
import com.britevex.contacts2.preferences.DisplayNamePrefs;
import com.britevex.contacts2.provider.ContactOperations;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.preferences.HijiriCalendarPreference;
import com.britevex.preferences.UseWeeksPreference;
import com.britevex.singletons.InstanceHolder;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.squareup.otto.Subscribe;

public class ContactDetails2 extends ThemedMockedFragmentActivity
{
	/**
	 * Fully qualified name of this class as a string constant.
	 */
	public static final String ACTIVITY = "com.britevex.birthday.activities.contact.ContactDetails2";
	
	protected static final String TAG_MAIL_OR_SMS_FRAGMENT = "MailOrSMSFragment";
    /**
     * The two request codes let onRequestPermissionsResult tell which editor choice to repost.
     */
    protected static final int PERMISSIONS_REQUEST_WRITE_CONTACTS_LINKED_CONTACT = 1;
    protected static final int PERMISSIONS_REQUEST_WRITE_CONTACTS_PHONE_CONTACT = 2;
	
	/**
	 * Null until LocalContactsTask's result is posted, and set back to null by the null post at
	 * the start of each initContact; edit and delete act on this value.
	 */
	protected Contact contact = null;
	ContactHeading heading = null;
	ContactDetailsOnEditContact editContact = new ContactDetailsOnEditContact(this);
	
    /**
     * onCreate runs this before initContact, so these settings are loaded before the heading is
     * filled.
     */
    private void loadPreferences() 
    {
        DateFormatPreference.loadDateFormat(this);
        CalendarSystemPreference.loadCalendarSystem(this);
        UseWeeksPreference.loadUseWeeks(this);
        HijiriCalendarPreference.loadHijiriAdjustment(this);
        DisplayNamePrefs.loadDisplayName(this);
    }

    private void onDeleteContact()
    {
        // Without a loaded contact nothing happens; onContactUpdated also hides the delete item
        // then.
        if (contact!=null)
        {
            DeleteContactDialog dialog = new DeleteContactDialog();
            dialog.setDisplayName(contact.getId());
            // Confirmation comes back as a DeleteContactDialogOk event, handled by
            // onDeleteContactOk.
            dialog.show(getFragmentManager(),"DeleteContactDialog");
        }
    }
	
    protected void clearImageCache()
    {
        PhotoCache cache = PhotoCache.getInstance();
        ContactIntent contact = ContactIntent.fromIntent(getIntent());
        // Same key ContactHeading uses to look the photo up, so after removal the heading loads
        // the photo again instead of showing the cached bitmap.
        cache.remove(PhotoCache.makeKey(contact.getLocalContactId(),contact.getLookupKeySet()));
    }

    @Override
    protected int getLayoutResource() 
	{
        return R.layout.activity_contact_details2;
    }
    
	protected void initAds()
    {
    }

	public void initContact()
	{
        ContactIntent contactData = ContactIntent.fromIntent(getIntent());
        // Defaults to -1 when the intent has no requestcode extra; the value is passed on
        // unchanged.
        final int notificationToRemove = getIntExtra("requestcode", -1);
        onAutoCancelNotificationSelected(contactData, notificationToRemove);

        heading = new ContactHeading(this,contactData);

        // The heading shows the intent's data at once, before the contact load finishes.
        heading.onCreate();
        // A null contact hides edit and delete and blanks the heading's event lines; this also
        // happens on each reload after an activity result or new intent.
        InstanceHolder.getInstance().post(new ContactDetailsContactAvailable(null));
        // The task's result, whatever it is, is posted as another ContactDetailsContactAvailable
        // from onPostExecute, so it reaches the subscribers on the main thread.
        new LocalContactsTask(getApplicationContext(), contactData)
        {
            @Override
            protected void onPostExecute(Contact result)
            {
                onContactLoaded(result);
            }

            protected void onContactLoaded(Contact result)
            {
                InstanceHolder.getInstance().post(new ContactDetailsContactAvailable(result));
            }

        }.execute();
	}
	
    protected void initMailOrSMSFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreate the restored fragment is still there; a second one would send twice.
        if (fm.findFragmentByTag(TAG_MAIL_OR_SMS_FRAGMENT) != null) return;
        MailOrSMSFragment mailOrSMS = new MailOrSMSFragment();

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(mailOrSMS,TAG_MAIL_OR_SMS_FRAGMENT);
        fragmentTransaction.commit();
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // For request codes 12 and 111 the cached photo is dropped and the contact reloaded,
        // whatever resultCode is; other codes only reach the superclass.
        if (    (requestCode==12) ||
                (requestCode==111) )
        {
            clearImageCache();
            initContact();
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    public void onAutoCancelNotificationSelected(ContactIntent contactData, int notificationToRemove)
    {
        if (contactData != null)
        {
            LookupKeyJson.toJson(contactData.getLookupKeySet());
            contactData.getLocalContactId();
            // Mark the notification that led to this screen as removed
            LocalDatabase localDatabase = new LocalDatabase();
            // notificationToRemove goes through unchanged, including -1 when the intent carried no
            // requestcode.
            NotificationTable.markRemoved(localDatabase.getDatabase(this),notificationToRemove);
            localDatabase.close();
        }
    }

    @Subscribe
    public void onContactUpdated(ContactDetailsContactAvailable contactEvent)
    {
        // Also receives the null post from initContact, which clears contact.
        contact = contactEvent.getContact();
        // The header shows the loaded contact, which after an edit differs from the intent's data.
        heading.onContactUpdated(contact);
        final boolean contactAvailable = (contact!=null);

        setMenuVisible(R.id.menu_edit_contact, contactAvailable);
        setMenuVisible(R.id.menu_delete_contact, contactAvailable);


        // advertisements comes from the superclass; when it is set, ads load again on every post,
        // including the null one.
        if (advertisements!=null)
        {
            Context context = getApplicationContext();
            advertisements.load(context);
        }

    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadPreferences();

        setHelpResourceId(R.string.help_url_contact_details);
        setMenuResourceId(R.menu.menu_edit_contact);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
        // Order matters: initContact needs the preferences above, and the mail or SMS fragment is
        // added last.
        initAds();
        initContact();
        initMailOrSMSFragment();
    }

    @Subscribe
    public void onDeleteContactOk(@SuppressWarnings("unused") DeleteContactDialogOk event)
    {
        // The dialog is only shown while contact was set, so contact is used here without a null
        // check.
        boolean success = ContactOperations.deleteSelected(contact,this);
        String resultMessage;
        if (success)
        {
            resultMessage = TextUtils.getString(this, R.string.contact_details_delete_success, "name", contact.getId());
        }
        else
        {
            resultMessage = TextUtils.getString(this, R.string.contact_details_delete_failure, "name", contact.getId());
        }
        Toast.makeText(this,resultMessage,Toast.LENGTH_SHORT).show();
        // Refresh.requested is called whether the delete succeeded or not, and before the screen
        // closes.
        Refresh.requested();
        finish();
    }

    @Subscribe
    public void onEditorForLinkedContactSelected(final SelectEditContactTargetLinkedContactEvent selected)
    {
        EditLinkedContact editor = selected.getEditor();
        // Only the in-app editor needs WRITE_CONTACTS; any other choice, or an already granted
        // permission, goes straight to editContact.
        if ( editor.equals(EditLinkedContact.CONTACT_IN_THIS_APP) &&
             ( ! PermissionWriteContacts.isGranted(this) ) )
        {
            String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS};
            // No edit happens now; onRequestPermissionsResult reposts the choice once the
            // permission is granted.
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_WRITE_CONTACTS_LINKED_CONTACT);
        }
        else
        {
            editContact.onEditContactUsing(editor,contact);
        }
    }

    @Subscribe
    public void onEditorForPhoneContactSelected(final SelectEditContactTargetPhoneContactEvent selected)
    {
        EditPhoneContact editor = selected.getEditor();
        if (    editor.equals(EditPhoneContact.IN_APP) &&
                (!PermissionWriteContacts.isGranted(this)) )
        {
            String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS};
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_WRITE_CONTACTS_PHONE_CONTACT);
        }
        else
        {
                editContact.onEditPhoneContactUsing(editor,contact);
        }
    }

    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // initContact reads getIntent, so without setIntent the previous contact would be loaded
        // again.
        setIntent(intent);
        initContact();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.menu_edit_contact)
        {
            editContact.onEditContact(contact);
        }
        else if (id == R.id.menu_delete_contact)
        {
            onDeleteContact();
        }
        else 
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        boolean granted = false;
        // Empty results count as not granted; then nothing further happens and no editor opens.
        if (grantResults.length != 0)
        {
            granted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        if (granted)
        {
            // A new event built with 1 is posted and lands in the matching @Subscribe handler,
            // which now finds the permission granted and opens the editor.
            if ( requestCode == PERMISSIONS_REQUEST_WRITE_CONTACTS_PHONE_CONTACT )
                InstanceHolder.getInstance().post(new SelectEditContactTargetPhoneContactEvent(1));
            else if ( requestCode == PERMISSIONS_REQUEST_WRITE_CONTACTS_LINKED_CONTACT )
                InstanceHolder.getInstance().post(new SelectEditContactTargetLinkedContactEvent(1));
        }
    }
    
}
