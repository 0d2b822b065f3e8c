package com.britevex.birthday.dialogs.contacts;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.birthday.events.contact.DeleteContactDialogOk;
import com.britevex.singletons.InstanceHolder;

/**
 * Asks whether the named contact is to be deleted. OK posts a DeleteContactDialogOk on the shared
 * event bus; cancel closes the dialog.
 */
public class DeleteContactDialog extends DialogFragment {
    private static final String DISPLAY_NAME = "displayName";

    public DeleteContactDialog() {
        setArguments(new Bundle());
    }

    /**
     * Kept in the arguments, so the name is still there when the dialog is recreated.
     */
    public void setDisplayName(String displayName) {
        getArguments().putString(DISPLAY_NAME, displayName);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = getArguments().getString(DISPLAY_NAME);
        String message = TextUtils.getString(getActivity(), R.string.user_messages_remove_dialog_heading, "name", name);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                InstanceHolder.getInstance().post(new DeleteContactDialogOk());
            }
        });
        builder.setNegativeButton(R.string.option_cancel, null);
        return builder.create();
    }
}
