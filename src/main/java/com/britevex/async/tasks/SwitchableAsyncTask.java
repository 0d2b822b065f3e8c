/*
 * Lets a task either run through AsyncTask's background execution or run inline on the calling
 * thread, chosen by one static mode that every subclass instance shares.
 */
package com.britevex.async.tasks;

import android.os.AsyncTask;

public abstract class SwitchableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static enum ExecutionMode {
        ASYNCHRONOUS,
        SYNCHRON_SUCCESS,
        SYNCHRON_CANCELED,
        DO_NOT_RUN
    }

    public static ExecutionMode mode = ExecutionMode.ASYNCHRONOUS;

    public void executeTask(Params... params)
    {
        if(mode == ExecutionMode.ASYNCHRONOUS)
        {
            this.execute(params);
            return;
        }

        // Calls doInBackground and then onPostExecute directly on the caller's thread, so the
        // result is handled before executeTask returns.
        if(mode == ExecutionMode.SYNCHRON_SUCCESS) {
            Result result = this.doInBackground(params);
            this.onPostExecute(result);
            return;
        }

        // DO_NOT_RUN matches none of these branches, so executeTask does nothing in that mode.
        if(mode == ExecutionMode.SYNCHRON_CANCELED)
        {
            this.onCancelled(null);
            return;
        }
    }
}
