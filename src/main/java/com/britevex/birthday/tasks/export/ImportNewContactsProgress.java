/*
 * Holds one update per contact during an import: the entry, whether saving it succeeded, and the
 * percentage reached before that entry.
 */
package com.britevex.birthday.tasks.export;

import com.britevex.birthday.domain.export.DataForImport;

public class ImportNewContactsProgress
{
    protected DataForImport dataPerContact;
    /**
     * Percentage of entries handled before this one, from 0 up to below 100.
     */
    protected int progress;
    protected boolean succeeded;

    public ImportNewContactsProgress(DataForImport dataPerContact, boolean hasSucceeded, int progress)
    {
        this.dataPerContact = dataPerContact;
        this.progress = progress;
        this.succeeded = hasSucceeded;

    }

    public DataForImport getDataPerContact()
    {
        return dataPerContact;
    }

    public int getProgress()
    {
        return progress;
    }

    public boolean hasSucceeded()
    {
        return succeeded;
    }
}
