/*
 * Reads contacts through BirthdayServiceBase.readContacts, filters them with FilterAndroidOnly and
 * delivers the resulting ContactSource to a listener. The result is cached in contacts, so a
 * listener set after completion receives it at once in setResultListener, while one set earlier
 * receives it from onPostExecute. removeResultListener detaches the listener but keeps the cache.
 */
package com.britevex.birthday.tasks.contacts;

import android.content.Context;

import com.britevex.birthday.domain.birthdays.BirthdayServiceBase;
import com.britevex.birthday.listeners.contacts.ReadNotYetLinkedContactsTaskResultListener;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.filter.ContactFilter;
import com.britevex.contacts2.source.ContactSource;
import com.britevex.contacts2.source.FilteredSourcePair;
import com.britevex.contacts2.task.SwitchableAsyncTask;

public class ReadNotYetLinkedContactsTask extends SwitchableAsyncTask<Object, Long, ContactSource> {

    private ReadNotYetLinkedContactsTaskResultListener listener = null;

    /**
     * Stays null until onPostExecute runs, and remains null afterwards if reading failed.
     */
    ContactSource contacts = null;

    Context context;

    public ReadNotYetLinkedContactsTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected ContactSource doInBackground(Object... params) {

        FilteredSourcePair result = BirthdayServiceBase.readContacts(context);
        // A null pair ends the task with null, which onPostExecute stores and forwards to any
        // listener unchanged.
        if (result == null) return null;
        result.filterContacts(new FilterAndroidOnly());

        return result.getSource();
    }

    @Override
    protected void onPostExecute(ContactSource data) {
        contacts = data;

        if (null != listener)
            listener.onDataUpdated(data);
    }

    public void removeResultListener() {
        listener = null;
    }

    public void setResultListener(ReadNotYetLinkedContactsTaskResultListener listener) {
        // A null argument is ignored and leaves the current listener in place;
        // removeResultListener is the way to detach.
        if (null != listener) {
            this.listener = listener;
            // Only a non-null cached result is replayed, so a listener set after a failed read
            // hears nothing.
            if (null != contacts)
                listener.onDataUpdated(contacts);
        }
    }

    /* Keeps only contacts that do not yet have a local id. */
    public class FilterAndroidOnly implements ContactFilter  {

        @Override
        public boolean isIncluded(Contact contact) {
            // Null contacts are excluded, and so is any contact that already has a local id.
            return contact != null && ! contact.hasLocalId();

        }
    }
}
