/*
 * Reads stored timing series from the local database by key and turns each into a SimpleStatistics
 * by adding every entry's contact id value. It returns these as TimingData pairs, each made of a
 * count series and a timing series. doInBackground drives the flow: it loads three count series
 * and four timing series, builds their statistics, then calls addResult in a fixed order, so the
 * output list runs overall, Android, local, merging. The database is opened on each run and closed
 * in finally even if a query throws.
 */
package com.britevex.birthday.tasks.timing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.domain.timing.SimpleStatistics;
import com.britevex.birthday.domain.timing.TimingData;
import com.britevex.contacts2.data.model.EventEntry;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.async.tasks.SwitchableAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class TimingTask extends SwitchableAsyncTask<Context,Integer, List<TimingData>> {

    /**
     * Appends one TimingData holding a count statistic and its matching timing statistic; the list
     * order follows the call order.
     */
    private void addResult(List<TimingData> result, SimpleStatistics count, SimpleStatistics statistic) {
        TimingData dataEntry = new TimingData();
        dataEntry.count = count;
        dataEntry.statistic = statistic;
        result.add(dataEntry);
    }

    /**
     * Builds a statistic named by label; an empty entry list yields one with no added values.
     */
    private SimpleStatistics addTimingToStatistics(List<EventEntry> eventEntries, String label) {
        SimpleStatistics statistics = new SimpleStatistics(label);

        for (EventEntry eventEntry : eventEntries) {
            long contactId = eventEntry.getContactId();
            statistics.add(contactId);
        }

        return statistics;
    }

    @Override
    protected List<TimingData> doInBackground(Context... context) {
        // No context means no database to open, so null is returned instead of an empty list.
        if (context.length == 0)
            return null;

        Context c = context[0];
        List<TimingData> result = new ArrayList<TimingData>();

        LocalDatabase localDatabase = new LocalDatabase();
        SQLiteDatabase database = localDatabase.getDatabase(c);
        try {
            List<EventEntry> timingsNumAndroid = TimingTable.getTimings(database, "NumberOfAndroidContacts");
            List<EventEntry> timingsNumLocal   = TimingTable.getTimings(database, "NumberOfLocalContacts");
            List<EventEntry> timingsNumOverall = TimingTable.getTimings(database, "OverallNumberOfContacts");

            SimpleStatistics countSimpleStatisticsAndroid  = addTimingToStatistics(timingsNumAndroid,"Number of Contacts");
            SimpleStatistics countSimpleStatisticsLocal    = addTimingToStatistics(timingsNumLocal,"Number of Local Contacts");
            SimpleStatistics countSimpleStatisticsOverall  = addTimingToStatistics(timingsNumOverall,"Number of merged Contacts");

            List<EventEntry> timingsAndroid = TimingTable.getTimings(database, "AllAndroidContacts");
            List<EventEntry> timingsLocal   = TimingTable.getTimings(database, "AllLocalContacts");
            List<EventEntry> timingsOverall = TimingTable.getTimings(database, "OverallTiming");
            List<EventEntry> timingsMerging = TimingTable.getTimings(database, "MergingContactsTiming");

            SimpleStatistics timingAndroid = addTimingToStatistics(timingsAndroid, "Contacts");
            SimpleStatistics timingLocal   = addTimingToStatistics(timingsLocal, "Local");
            SimpleStatistics timingOverall = addTimingToStatistics(timingsOverall, "Overall");
            SimpleStatistics timingMerging = addTimingToStatistics(timingsMerging, "Merging");

            // The first result pairs the merged-contact count with the overall timing.
            addResult(result, countSimpleStatisticsOverall,   timingOverall);
            addResult(result, countSimpleStatisticsAndroid,   timingAndroid);
            addResult(result, countSimpleStatisticsLocal,     timingLocal);
            addResult(result, countSimpleStatisticsLocal,     timingMerging);
        } finally {
            localDatabase.close();
        }
        return result;
    }
}
