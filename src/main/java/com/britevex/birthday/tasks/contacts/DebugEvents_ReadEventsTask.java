/*
 * Builds a debugging table of contact event dates: a header row of column titles, then one row per
 * contact event with non-null start-date text, showing the raw text and how FlexibleDate parsed it
 * into day, month and year. The Context passed as the first execute parameter supplies the
 * ContentResolver for Query.getAllEvents, and the finished list is the task's result.
 */
package com.britevex.birthday.tasks.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.birthday.domain.contacts.data.DebugEvent_Data;
import com.britevex.birthday.domain.contacts.db.Query;
import com.britevex.date.FlexibleDate;
import com.britevex.contacts2.task.SwitchableAsyncTask;

import java.util.ArrayList;

public class DebugEvents_ReadEventsTask extends SwitchableAsyncTask<Context,Integer,ArrayList<DebugEvent_Data>> {

    @Override
    protected ArrayList<DebugEvent_Data> doInBackground(Context... params) {

        // execute must be given at least one Context; only the first is read.
        Context context = params[0];
        ArrayList<DebugEvent_Data> result = new ArrayList<DebugEvent_Data>();

        // Add header ...
        {
            // The header uses the same type as the data rows, with column titles in place of
            // values, and is always at index 0 of the result.
            DebugEvent_Data data = new DebugEvent_Data();
            data.day = "Day";
            data.displayName = "Name";
            data.format = "Format";
            data.month = "Month";
            data.originalText = "Original";
            data.source = "Source";
            data.year = "Year";
            result.add(data);
        }

        Query q = new Query(context.getContentResolver());
        Cursor cursor = q.getAllEvents();

        // A null cursor yields a list that holds only the header row.
        if ( null != cursor ) {
            int displayNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);

            while (cursor.moveToNext()) {
                DebugEvent_Data row = new DebugEvent_Data();

                row.displayName = cursor.getString(displayNameColumn);
                if ( null == row.displayName )
                    row.displayName = "undefined";

                row.originalText = cursor.getString(dateColumn);
                // Events without start-date text produce no row at all, so the result can have
                // fewer rows than the cursor.
                if ( null != row.originalText ) {
                    row.source = "C";
                    FlexibleDate d = FlexibleDate.parseDate(row.originalText);
                    if (null != d) {
                        row.format = d.getParser();
                        row.day = Integer.toString(d.getDay());
                        row.month = Integer.toString(d.getMonth());
                        // When the parsed date carries no year, the text "Undefined" is shown
                        // instead of a number.
                        if (d.getYearKnown()) {
                            row.year = Integer.toString(d.getYear());
                        } else {
                            row.year = "Undefined";
                        }
                    } else {
                        // A null from parseDate means the text could not be read; the row is still
                        // added, with format "U" and dashes, so the raw text stays visible.
                        row.format = "U";
                        row.day = "-";
                        row.month = "-";
                        row.year = "-";
                    }

                    result.add(row);
                }
            };
            cursor.close();
        }

        return result;
    }
}
