/*
 * Loads the local contacts and, for each one with events, replaces its note with a human-readable
 * form of its first event, then returns them in a ContactListSource. doInBackground runs this with
 * the task's context and dateFormatter fields.
 */
package com.britevex.contacts2.loader;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.source.ContactListSource;
import com.britevex.contacts2.source.ContactSource;
import com.britevex.contacts2.source.EventInfo;
import com.britevex.contacts2.task.SwitchableAsyncTask;

import java.util.List;

public class LocalContactsFormatTask extends SwitchableAsyncTask implements ProgressListener {
    protected Context context;
    protected EventInfo dateFormatter;

    public static ContactListSource loadAndFormatDates(Context context,
                                                       EventInfo dateFormatter,
                                                       ProgressListener callback) {

        ContactRepository localLoader = new ContactRepository(context);
        List<Contact> localContacts = ContactsMergeTask.readLocalContacts(localLoader,callback);

        // The note is overwritten on the loaded Contact objects; contacts without events keep
        // their note.
        for (Contact contact: localContacts)
        {
            if (contact.hasEvents()) {
                String date = dateFormatter.getHumandReadableDate(contact.getFirstEvent());
                contact.setNote(date);
            }
        }

        ContactListSource contactList = new ContactListSource();
        contactList.setContacts(localContacts);

        return contactList;
    }

    /**
     * Left empty, so the timing that readLocalContacts reports is dropped and no progress is
     * published.
     */
    @Override
    public void onProgress(String section, long diff) {
    }

    protected ContactSource formatInBackground(Object... params) {
        return LocalContactsFormatTask.loadAndFormatDates(context, dateFormatter, this);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return (Object) formatInBackground(params);
    }
}
