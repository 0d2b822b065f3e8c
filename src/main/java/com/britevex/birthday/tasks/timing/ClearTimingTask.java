/*
 * Deletes timing records from the local database in the background by passing today's Calendar to
 * TimingTable.deleteTiming, opening and closing its own database on each run.
 */
package com.britevex.birthday.tasks.timing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.domain.timing.TimingData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.TimingTable;
import com.britevex.async.tasks.SwitchableAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClearTimingTask extends SwitchableAsyncTask<Context,Integer, List<TimingData>> {

    @Override
    protected List<TimingData> doInBackground(Context... context) {
        // Without a context no database can be opened, so the result is null.
        if (context.length == 0)
            return null;
        List<TimingData> result = new ArrayList<TimingData>();

        Context c = context[0];
        LocalDatabase localDatabase = new LocalDatabase();
        SQLiteDatabase database = localDatabase.getDatabase(c);
        try {
            Calendar today = Calendar.getInstance();
            TimingTable.deleteTiming(database, today);
        } finally {
            localDatabase.close();
        }
        // The list is never filled, so a completed run yields an empty list.
        return result;
    }
}
