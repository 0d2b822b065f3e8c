/*
 * Fetches the data cursor from CalendarSync for the first given context in the background. It
 * returns null when no context is passed.
 */
package com.britevex.birthday.tasks.export;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.britevex.contacts2.provider2.CalendarSync;

public class ReadAllDataTask extends AsyncTask<Context,Integer,Cursor>
{
    @Override
    protected Cursor doInBackground(Context... context)
    {
        if (context.length==0) return null;

        return CalendarSync.getDataCursor(context[0]);
    }

}
