/*
 * Confirmation dialog for clearing the local contacts. It deletes nothing itself: it only posts
 * ClearAllDataEvent on the shared bus, so the subscriber to that event does the work.
 */
package com.britevex.birthday.dialogs.preferences;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.events.preferences.ClearAllDataEvent;
import com.britevex.singletons.InstanceHolder;

/**
 * Asks before the local contacts are deleted; only the positive answer posts ClearAllDataEvent.
 */
public class ClearAllDataSecurityQuestionDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.preferences_local_contacts_clear);
        builder.setMessage(R.string.preferences_local_contacts_clear_question);
        // The event is posted only from this click listener, so closing the dialog by back or by a
        // touch outside posts nothing.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InstanceHolder.getInstance().post(new ClearAllDataEvent());
            }
        });
        // A null listener means cancel just dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
