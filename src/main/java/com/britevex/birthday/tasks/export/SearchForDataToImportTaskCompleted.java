/*
 * Signals that the import search has finished. completed defaults to true and is set to false when
 * the search returned no result.
 */
package com.britevex.birthday.tasks.export;

public class SearchForDataToImportTaskCompleted
{
    protected boolean completed = true;

    public SearchForDataToImportTaskCompleted()
    {

    }

    public SearchForDataToImportTaskCompleted(boolean completed)
    {
        this.completed = completed;
    }

    public boolean isCompleted()
    {
        return completed;
    }
}
