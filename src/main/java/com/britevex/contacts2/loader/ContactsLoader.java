/*
 * Reads the Android contacts as a Runnable, so ContactsMergeTask can run it on its own thread
 * while local contacts are read. The list stays in a field for getContacts, which is only safe to
 * call after the thread is joined. The read time and the contact count are then written to
 * TimingTable.
 */
package com.britevex.contacts2.loader;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.contacts2.provider.ContactLoader;
import com.britevex.util.Stopwatch;
import com.britevex.contacts2.provider.LoaderState;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader implements Runnable {
    Context context;
    ProgressListener callback;

    /**
     * Null until run has finished; run sets an empty list when reading throws SecurityException or
     * SQLiteException.
     */
    List<Contact> contacts;
    
    public ContactsLoader(Context context, ProgressListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    @Override
    public void run() {
            Stopwatch stopwatch = new Stopwatch();

            try
            {
                // The LoaderState.cancelled flag picks which of the two ContactLoader classes
                // feeds readAndroidContacts.
                if (LoaderState.cancelled)
                    contacts = ContactsMergeTask.readAndroidContacts(new com.britevex.contacts2.mapping.ContactLoader(context), callback);
                else
                    contacts = ContactsMergeTask.readAndroidContacts(new ContactLoader(context), callback);
            }
            catch (SecurityException e)
            {
                // for some reason we don't have permission yet.
                contacts = new ArrayList<Contact>();
            }
            catch (SQLiteException e)
            {
                contacts = new ArrayList<Contact>();
            }

            // The Android counterparts of the local timing rows that the timing screen reads.
            TimingTable.addStopwatchTiming(context, stopwatch, "AllAndroidContacts");
            TimingTable.addTiming(context, contacts.size(), "NumberOfAndroidContacts");
    }
}
