package com.britevex.birthday.fragments.preferences.localcontact;

import com.britevex.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.database.LinkDataTable;
import com.britevex.contacts2.database.LocalDatabase;

/**
 * Asks, then deletes every link between own and phone contacts and requests a refresh; the next
 * load of the lists links the contacts anew by name (ContactMerger.linkUnmerged). The links are
 * not rewritten with LinkDataTable.relinkAllContacts: it marks every contact as not merged, so no
 * contact would be linked again.
 */
public class RecreateLinks extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.preferences_link_contacts_recreate);
        builder.setMessage(R.string.preferences_link_contacts_recreate_question);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Context context = getActivity().getApplicationContext();
                LocalDatabase db = new LocalDatabase();
                LinkDataTable.deleteAllLinks(db.getDatabase(context));
                db.close();
                Refresh.requested();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
