/*
 * Builds one contact list by merging the Android provider's contacts with the local ones from
 * ContactRepository. mergeContacts loads the display preferences, can start a ContactsLoader
 * thread for the Android contacts, reads the local contacts on the calling thread, joins, merges,
 * and wraps the result in a FilteredContactSource. Each read and the merge report their elapsed
 * milliseconds to a ProgressListener, which this task turns into AsyncTask progress updates. Merge
 * and overall timings and the contact count go to TimingTable.
 */
package com.britevex.contacts2.loader;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.comparators.SimpleGivenNameComparator;
import com.britevex.contacts2.merge.ContactMerger;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.provider.ContactSource;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.contacts2.source.ContactListSource;
import com.britevex.contacts2.source.FilteredContactSource;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.preferences.CalendarSystemPreference;
import com.britevex.preferences.DateFormatPreference;
import com.britevex.preferences.MiddleEndianPreference;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.util.Logger;
import com.britevex.util.Stopwatch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ContactsMergeTask extends SwitchableAsyncTask implements ProgressListener {
    protected Context context;
    protected boolean readInBackground;

    /**
     * Times the merge in wall-clock milliseconds, reports it under "Merge contacts", and wraps the
     * merged list in a ContactListSource.
     */
    private static ContactListSource mergeLists(Context mainApp, List<Contact> androidContacts, List<Contact> localContacts, ProgressListener callback) {
        long before = Calendar.getInstance().getTimeInMillis();
        List<Contact> merged = ContactMerger.mergeContacts(mainApp, androidContacts, localContacts);
        long after = Calendar.getInstance().getTimeInMillis();
        long diff = after - before;

        if (callback != null) callback.onProgress("Merge contacts", diff);

        ContactListSource contactList = new ContactListSource();
        contactList.setContacts(merged);

        return contactList;
    }

    public static com.britevex.contacts2.source.ContactSource mergeContacts(Context mainApp, ContactsMergeTask callback, boolean readInBackground)
    {
        // Loads the date-format, calendar, minimum-year and middle-endian preferences before any
        // contact is read or merged.
        initLibraries(mainApp);

        Stopwatch allTime = new Stopwatch();

        ContactRepository localLoader = new ContactRepository(mainApp);
        Thread backgroundReading = null;
        List<Contact> androidContacts = new ArrayList<Contact>();
        ContactsLoader contactLoader = new ContactsLoader(mainApp, callback);
        // When readInBackground is false, no thread is started, so androidContacts stays the empty
        // list and only local contacts reach the merge.
        if (readInBackground)
        {
            backgroundReading = new Thread(contactLoader);
            backgroundReading.start();
        }

        // Runs on the calling thread, overlapping with the background Android read.
        List<Contact> localContacts = readLocalContacts(localLoader, callback);

        if (backgroundReading != null)
        {
            try {
                // The join must finish before getContacts is read, because the loader thread
                // writes the list.
                backgroundReading.join();
                androidContacts = contactLoader.getContacts();
            } catch (InterruptedException e) {
                // If interrupted, the join ends early and the Android contacts are left out of
                // the merge.
                Logger.logException(ContactsMergeTask.class,e);
                // Sets the interrupt flag again, since catching InterruptedException cleared it,
                // so code higher up can still see it.
                Thread.currentThread().interrupt();
            }
        }

        // Started here, so MergingContactsTiming covers the merge and building the
        // FilteredContactSource; allTime covers everything after initLibraries.
        Stopwatch mergeTime = new Stopwatch();
        ContactListSource contactList = mergeLists(mainApp, androidContacts, localContacts, callback);
        FilteredContactSource filteredList = new FilteredContactSource(contactList, mainApp);

        TimingTable.addStopwatchTiming(mainApp, mergeTime,"MergingContactsTiming");
        TimingTable.addStopwatchTiming(mainApp, allTime,"OverallTiming");
        // Counts the merged list before it is filtered.
        TimingTable.addTiming(mainApp, contactList.getCount(),"OverallNumberOfContacts");

        return filteredList;
    }

    /**
     * Limits the source to event and structured-name data before loading, then sorts the list in
     * place with SimpleGivenNameComparator; the reported time includes the sort.
     */
    public static List<Contact> readAndroidContacts(ContactSource contactSource, ProgressListener callback) {

        long before = Calendar.getInstance().getTimeInMillis();
        contactSource.setDataKinds(new DataType[]{DataType.EVENT, DataType.STRUCTURED_NAME});
        List<Contact> androidContacts = contactSource.loadAll();
        Collections.sort(androidContacts, new SimpleGivenNameComparator());
        long after = Calendar.getInstance().getTimeInMillis();
        long diff = after - before;

        if (callback != null) callback.onProgress("Read Android Contacts", diff);

        return androidContacts;
    }

    public static List<Contact> readLocalContacts(ContactRepository localLoader, ProgressListener callback) {
        long before = Calendar.getInstance().getTimeInMillis();
        List<Contact> localContacts = localLoader.loadAllContacts();
        long after = Calendar.getInstance().getTimeInMillis();
        long diff = after - before;

        if (callback != null) callback.onProgress("Read Local Contacts", diff);

        return localContacts;
    }

    public static void initLibraries(Context context) {
        DateFormatPreference.loadDateFormat(context);
        CalendarSystemPreference.loadCalendarSystem(context);
        MinimumYearPreference.loadMinimumYear(context);
        MiddleEndianPreference.loadMiddleEndian(context);
    }

    protected com.britevex.contacts2.source.ContactSource mergeInBackground(Object... params) {
        return ContactsMergeTask.mergeContacts(context,this,readInBackground);
    }

    /**
     * Drops the section name and publishes only the elapsed milliseconds as a one-element Long
     * array; it is called from the loader thread as well as from doInBackground.
     */
    @Override
    public void onProgress(String section, long diff) {

        publishProgress(new Long[]{diff});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return (Object) mergeInBackground(params);

    }
}
