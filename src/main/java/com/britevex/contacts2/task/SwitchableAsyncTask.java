/*
 * An AsyncTask whose static mode decides, for every task at once, whether executeTask runs it on
 * the AsyncTask executor, synchronously on the calling thread, reports it cancelled, or skips it.
 */
package com.britevex.contacts2.task;

import android.os.AsyncTask;

public abstract class SwitchableAsyncTask<Params,Progress,Result> extends AsyncTask<Params,Progress,Result> {
    public static enum ExecutionMode {
        ASYNCHRONOUS,
        SYNCHRON_SUCCESS,
        SYNCHRON_CANCELED,
        DO_NOT_RUN
    }

    /**
     * DO_NOT_RUN matches no branch in executeTask, so the task is not run at all.
     */
    public static ExecutionMode mode = ExecutionMode.ASYNCHRONOUS;

    public void executeTask(Params... params)
    {
        if (mode == ExecutionMode.ASYNCHRONOUS)
            this.execute(params);
        else if (mode == ExecutionMode.SYNCHRON_SUCCESS)
            onPostExecute(doInBackground(params));
        else if (mode == ExecutionMode.SYNCHRON_CANCELED)
            onCancelled(null);
    }
}
