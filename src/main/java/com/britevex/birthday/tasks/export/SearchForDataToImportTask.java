/*
 * Walks external storage breadth-first and reads every .json file as a SimpleContact. Each parsed
 * contact is matched against the app's loaded contacts by given and family name. doInBackground
 * seeds a queue with the root folder; for each folder it queues the subfolders, then parses the
 * folder's files. It publishes one progress object for each folder that has at least one readable
 * file. Progress and the final completion object are posted through InstanceHolder, and a null
 * result is posted as a completion with completed false.
 */
package com.britevex.birthday.tasks.export;

import android.os.Environment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.britevex.birthday.activities.birthdays.DynamicBirthdayActivity;
import com.britevex.birthday.domain.export.ContactImportData;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.pojo.SimpleContact;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.cursor.StringUtil;
import com.britevex.singletons.InstanceHolder;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SearchForDataToImportTask
    extends SwitchableAsyncTask<Object,SearchForDataToImportTaskProgress,SearchForDataToImportTaskCompleted>
{
    protected FileFilter folderFilter      = new FolderFilter();
    protected FileFilter resultFilesFilter = new ContactDataFileFilter();
    protected ObjectMapper mapper          = new ObjectMapper();

    public SearchForDataToImportTask()
    {
        // Unknown JSON properties are skipped and empty strings read as null objects, so files
        // with extra or blank fields still parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
    }

    private void addFoldersToQueue(Queue<File> queue, File currentFolder)
    {
        // listFiles returns null when the path is not a readable directory, hence the guard.
        File subFolders[] = currentFolder.listFiles(folderFilter);
        if (subFolders == null) return;
        for(File subFolder : subFolders)
        {
            queue.add(subFolder);
        }
    }

    private List<ContactImportData> checkFilesInFolder(File possibleResultFiles[])
    {
        List<ContactImportData> result = new ArrayList<ContactImportData>();
        for(File resultFile : possibleResultFiles )
        {
            SimpleContact contact = null;

            try
            {
                // A file that is not valid JSON for SimpleContact throws IOException and is
                // skipped. A document that is just null parses to null and is skipped too.
                contact = mapper.readValue(resultFile, SimpleContact.class);
                if (contact == null) continue;
                ContactImportData importData = new ContactImportData(resultFile, contact, null);
                result.add(importData);
            }catch(IOException e)
            {
                continue;
            }
            // Returning null on cancellation makes reportProgress publish nothing for this folder.
            if (isCancelled()) return null;
        }
        return result;
    }

    private File determineRootFolder()
    {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Assigned at the start of doInBackground; findMatches reads it, so matching must only happen
     * after that assignment.
     */
    private List<Contact> contacts;
    /**
     * Requires an exact match on both names after lowercasing, with null names treated as empty.
     * For example, given "Ann" and a null family name matches a stored contact "ann" with no
     * family name. The result may hold none, one or several contacts.
     */
    private List<Contact> findMatches(SimpleContact contact)
    {
        List<Contact> result = new ArrayList<>();
        String familyName = StringUtil.nullToEmpty(contact.getFamilyName()).toLowerCase();
        String givenName  = StringUtil.nullToEmpty(contact.getGivenName()).toLowerCase();
        for(Contact current:contacts)
        {
            String familyName2 = StringUtil.nullToEmpty(current.getFamilyName()).toLowerCase();
            String givenName2  = StringUtil.nullToEmpty(current.getGivenName()).toLowerCase();

            boolean familyNameMatches = familyName.equals(familyName2);
            boolean givenNameMatches  = givenName.equals(givenName2);

            if (familyNameMatches && givenNameMatches)
            {
                result.add(current);
            }
        }

        return result;
    }

    private void findMatchingContacts(List<ContactImportData> importData)
    {
        for (ContactImportData importDatum : importData)
        {
            importDatum.matches = findMatches(importDatum.contact);
        }
    }

    private void reportProgress(File currentFolder)
    {
        File possibleResultFiles[] = currentFolder.listFiles(resultFilesFilter);
        // Folders without any .json file are skipped before any parsing.
        if (possibleResultFiles == null || possibleResultFiles.length == 0) return;

        List<ContactImportData> importData = checkFilesInFolder(possibleResultFiles);
        // Nothing is published when every file failed to parse or the search was cancelled.
        if (importData == null || importData.isEmpty()) return;

        findMatchingContacts(importData);

        publishProgress(new SearchForDataToImportTaskProgress(currentFolder,importData));
    }

    @Override
    protected SearchForDataToImportTaskCompleted doInBackground(Object... objects)
    {
        // Without loaded contacts there is nothing to match against. Returning null makes
        // onPostExecute post a result with completed false.
        if (DynamicBirthdayActivity.contactsAndEvents==null) return null;
        contacts = DynamicBirthdayActivity.contactsAndEvents.getSource().getContacts();

        Queue<File> queue = new LinkedList<>();
        queue.add(determineRootFolder());

        // Subfolders are queued before the current folder's files are read, so shallower folders
        // are reported first. The loop stops when the queue empties, or on cancellation checked
        // after each folder.
        do
        {
            if (queue.isEmpty()) break;
            File current = queue.poll();
            addFoldersToQueue(queue,current);
            reportProgress(current);
            if (isCancelled()) return null;
        }while(true);

        return new SearchForDataToImportTaskCompleted();
    }

    @Override
    protected void onPostExecute(SearchForDataToImportTaskCompleted result)
    {
        // A null result, from missing contacts or cancellation, still produces a completion event,
        // marked false.
        if (result == null)
        {
            result = new SearchForDataToImportTaskCompleted(false);
        }
        InstanceHolder.getInstance().post(result);
    }

    @Override
    protected void onProgressUpdate(SearchForDataToImportTaskProgress... progresses)
    {
        // Each progress object is posted separately, so listeners receive one event per folder.
        for (SearchForDataToImportTaskProgress progress:progresses)
        {
            InstanceHolder.getInstance().post(progress);
        }
    }

}
