/*
 * Holds the search result for one folder: the folder, its parsed contact entries, and the newest
 * modification time among their files, worked out once in the constructor.
 */
package com.britevex.birthday.tasks.export;

import com.britevex.birthday.domain.export.ContactImportData;

import java.io.File;
import java.util.List;

public class SearchForDataToImportTaskProgress
{
    protected List<ContactImportData> contacts;
    protected long dateOfNewestFile;
    protected File folder;

    public SearchForDataToImportTaskProgress(File folder, List<ContactImportData> contacts)
    {
        this.contacts = contacts;
        this.folder   = folder;
        // Starts at 0, which lastModified also returns for missing files, so an empty list gives
        // 0. For example, files modified at 100 and 250 give 250.
        long dateOfNewestFile = 0;
        for (ContactImportData contactData: contacts)
        {
            long current = contactData.file.lastModified();
            if (current > dateOfNewestFile) dateOfNewestFile = current;
        }
        this.dateOfNewestFile = dateOfNewestFile;
    }

    public List<ContactImportData> getContacts()
    {
        return contacts;
    }

    public long getDateOfNewestFile()
    {
        return dateOfNewestFile;
    }

    public File getFolder()
    {
        return folder;
    }
}
