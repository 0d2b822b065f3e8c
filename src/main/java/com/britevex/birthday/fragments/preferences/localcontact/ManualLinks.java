/*
 * Both buttons write the preference at once through EditLinksPreference.save, on as true and off
 * as false; the dialog itself keeps no state.
 */
package com.britevex.birthday.fragments.preferences.localcontact;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.preferences.localcontact.EditLinksPreference;

/**
 * Switches the editing of links by hand on or off (EditLinksPreference).
 */
public class ManualLinks extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.preferences_link_contacts_manual);
        builder.setMessage(R.string.preferences_link_contacts_manual_question);
        builder.setPositiveButton(R.string.preferences_link_contacts_manual_on, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // getActivity() is read at click time, so the save uses the activity the fragment
                // is attached to at that moment.
                EditLinksPreference.save(getActivity(), true);
            }
        });
        builder.setNegativeButton(R.string.preferences_link_contacts_manual_off, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EditLinksPreference.save(getActivity(), false);
            }
        });
        // There is no cancel button and no cancel listener, so leaving the dialog by back or by a
        // touch outside saves nothing and keeps the stored value.
        return builder.create();
    }
}
