/*
 * Loads one local contact in the background for the contact described by a ContactIntent, after
 * loading the date and calendar preferences through ContactsMergeTask.initLibraries.
 */
package com.britevex.contacts2.loader;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactIntent;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.task.SwitchableAsyncTask;

import java.util.Set;

public class LocalContactsTask extends SwitchableAsyncTask<Object, Void, Contact> {
    /**
     * False by default, so the contact is found by its lookup keys and local id together; when
     * true, by the local id alone.
     */
    boolean useAllAccounts = false;
    ContactIntent options;
    Context context;

    public LocalContactsTask(Context context, ContactIntent contactIntent) {
        this.options = contactIntent;
        this.context = context;
    }

    protected Contact loadContacts(Object... params) {
        ContactsMergeTask.initLibraries(context);

        Contact data = null;
        Set<String> lookupKeys = options.getLookupKeySet();
        long contactId = options.getLocalContactId();

        if (useAllAccounts)
            data = ContactRepository.findContactById(context,contactId);
        else
            data = ContactRepository.findContactMerged(context, lookupKeys, contactId);
        return data;
    }

    @Override
    protected Contact doInBackground(Object... params) {
        return loadContacts(params);
    }
}
