/*
 * Lets the user add a contact either to the device's Android contacts or to the app's own store.
 * onStartAddingContacts shows a dialog for choosing the target. The choice arrives as an
 * AddContactTarget event at an Otto @Subscribe method, which starts the matching activity for a
 * result under one of the two request codes.
 */
package com.britevex.birthday.fragments.contacts;

import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.birthdays.AddAndroidContactActivity;
import com.britevex.birthday.activities.localcontact.EditContactActivity;
import com.britevex.birthday.dialogs.contacts.SelectAddContactTargetDialog;
import com.britevex.birthday.events.contact.AddContactTarget;
import com.britevex.birthday.permissions.PermissionReadContacts;
import com.britevex.standardfragments.BaseFragment;

public class AddContactFragment extends BaseFragment {

    /**
     * These request codes are passed to startActivityForResult so the results of the two add paths
     * can be told apart.
     */
    public static final int REQUEST_CODE_ADD_TO_ANDROID = 10;
    public static final int REQUEST_CODE_ADD_INTERNAL = 11;

    private void launchActivity(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getApplicationContext(), cls);
        startActivityForResult(intent,requestCode);
    }

    private void startAddingLocalContact() {
        // Clears any contact handed to the edit screen before, so it opens empty.
        EditContactActivity.setContact(null);
        Intent intent = new Intent(getApplicationContext(), EditContactActivity.class);
        // The extra tells the edit screen that it is adding a new contact.
        intent.putExtra("AddContact",true);
        startActivityForResult(intent,REQUEST_CODE_ADD_INTERNAL);
    }

    public void onStartAddingContacts() {
        SelectAddContactTargetDialog dialog = new SelectAddContactTargetDialog();
        dialog.show(getActivity().getFragmentManager(),"SelectTargetForAdd");
    }

    @Subscribe
    public void onTargetSelected(AddContactTarget event) {
        AddContactTarget.Target target = event.getTarget();
        switch (target) {
            case ANDROID:
                // When requestIfNeeded returns true, nothing is launched, and this method does not
                // retry later.
                if (!PermissionReadContacts.requestIfNeeded(getContext())) {
                    launchActivity(AddAndroidContactActivity.class, REQUEST_CODE_ADD_TO_ANDROID);
                }
                break;
            case INTERNAL:
                startAddingLocalContact();
                break;
        }
    }
}
