/*
 * Opens the system screen for adding a contact, then finds out which contact was added by
 * comparing CalendarSync lookup keys taken before and after. If exactly one new contact appeared
 * and it has no events, the user goes on to EditContactActivity for it. Every other outcome,
 * including a missing contacts app, ends the activity.
 */
package com.britevex.birthday.activities.birthdays;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

import com.britevex.birthday.activities.localcontact.EditContactActivity;
import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider2.CalendarSync;
import com.britevex.standardfragments.StartOnceActivity;

import java.util.Set;

public class AddAndroidContactActivity extends StartOnceActivity {
    public final static int ADD_CONTACT_REQUEST_CODE = 10;
    public final static int ADD_EVENT_REQUEST_CODE = 11;
    private static final int REQUEST_CODE_EDIT_CONTACT = 12;

    /**
     * Lookup keys that existed before the insert screen opened; the difference against a fresh set
     * shows what was added.
     */
    Set<String> contactLookupKeys;

    protected void addingContactFinished() {
        Set<String> newKeys = CalendarSync.getLookupKeys(this);
        // Without a snapshot, every current key counts as new.
        if (contactLookupKeys != null) newKeys.removeAll(contactLookupKeys);

        // Only exactly one new key can be matched to a single contact. Before {a,b} and after
        // {a,b,c} leaves {c} and goes on; no change or two added contacts finishes.
        if (newKeys.size() != 1) {
            // No contact added or more than one:
            if (contactLookupKeys != null) contactLookupKeys.clear();
            finish();
            return;
        }

        Refresh.requested();
        ContactRepository contactsDb = new ContactRepository(this);
        Contact newContact = contactsDb.findContactByKeys(newKeys);
        if (newContact == null) {
            finish();
            return;
        }
        // A contact that already has events needs no further editing, so the flow stops here.
        if (newContact.hasEvents()) {
            finish();
            return;
        }

        onEditPhoneContactLocally(newContact);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. The lookup-key diff, not the result from the contacts app,
        // decides whether a contact was added.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_CONTACT:
                finish();
                return;
            case ADD_CONTACT_REQUEST_CODE:
                addingContactFinished();
                return;
            default:
                return;
        }
    }

    public void onEditPhoneContactLocally(Contact contact) {
        // The contact is handed over through a static setter before the launch, not through the
        // intent.
        EditContactActivity.setContact(contact);
        Intent intent = new Intent(getApplicationContext(), EditContactActivity.class);
        intent.putExtra("EditLocalContact", false);
        startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT);
    }

    @Override
    protected void startActivityOnce() {
        contactLookupKeys = CalendarSync.getLookupKeys(this);
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            // Asks the contacts editor to return to this activity once the contact is saved.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResult(intent, ADD_CONTACT_REQUEST_CODE);
        }
        catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(this, "Sorry, adding contacts via external apps is not supported by your device",Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

}
