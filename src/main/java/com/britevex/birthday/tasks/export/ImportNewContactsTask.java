/*
 * Saves a list of DataForImport entries as contacts in the background. It uses AndroidContactSaver
 * when target is "android" and ContactRepository2 otherwise. Each entry is converted with
 * SimpleContactToContact, saved with its optional photo file, and flagged in importCompleted, and
 * one progress record is published per entry. On the main thread each batch of progress requests a
 * refresh and is posted through InstanceHolder. An empty result is posted at the end.
 */
package com.britevex.birthday.tasks.export;

import android.content.Context;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.birthday.domain.export.DataForImport;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.pojo.SimpleContactToContact;
import com.britevex.contacts2.provider.AndroidContactSaver;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.contacts2.provider.ContactSaver;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.singletons.InstanceHolder;

import java.io.File;
import java.util.List;

/**
 * Helps to import new contacts
 */
public class ImportNewContactsTask extends SwitchableAsyncTask<Context,ImportNewContactsProgress,ImportNewContactsResult>
{
    Context context;
    String target;
    List<DataForImport> newContacts;
    int progress;

    public ImportNewContactsTask(Context context, String target, List<DataForImport> newContacts)
    {
        this.context     = context;
        this.target      = target;
        this.newContacts = newContacts;
    }

    private Context getContext()
    {
        return this.context;
    }

    @Override
    protected ImportNewContactsResult doInBackground(Context... params)
    {
        // target.equals throws when target is null; any value other than "android" selects the
        // local repository.
        if (target.equals("android"))
        {
            importAndroidContacts();
        }
        else
        {
            importLocalContacts();
        }
        return new ImportNewContactsResult();
    }

    private void importAndroidContacts()
    {
        ContactSaver saver = new AndroidContactSaver(getContext());
        importContacts(saver);
    }

    private void importLocalContacts()
    {
        ContactSaver saver = new ContactRepository2(getContext());
        importContacts(saver);
    }

    private void importContacts(ContactSaver saver)
    {
        int i=0;
        // Reset so a repeated import starts again from 0.
        progress = 0;
        for(DataForImport dfi:newContacts)
        {
            // Cleared first, so an entry that fails to convert ends with importCompleted false.
            dfi.importCompleted = false;

            // Computed before i++, so it is the share already done. With 4 entries the values are
            // 0, 25, 50 and 75, and 100 is never reached here. An empty list never enters the
            // loop, so there is no division by zero.
            progress = (int) (100.0F * i / newContacts.size());
            i++;

            Contact contact = SimpleContactToContact.convert(dfi.data.contact);

            // A failed conversion is still published, with hasSucceeded false, so listeners hear
            // about every entry.
            if (contact == null)
            {
                publishProgress(new ImportNewContactsProgress(dfi,false,progress));
                continue;
            }

            String photoName = dfi.data.contact.getPhoto();
            File photo = null;
            if (photoName != null)
            {
                // The photo name is resolved relative to dfi.belongsTo; entries without a photo
                // pass null to save.
                photo = new File(dfi.belongsTo,photoName);
            }

            boolean hasSucceeded = saver.save(contact,photo);
            dfi.importCompleted = hasSucceeded;

            publishProgress(new ImportNewContactsProgress(dfi,hasSucceeded,progress));
        }
    }

    @Override
    protected void onProgressUpdate(ImportNewContactsProgress... progresses)
    {
        // Refresh.requested() runs once per delivered batch, before each progress object is
        // posted.
        if (progresses==null) return;
        Refresh.requested();
        for(ImportNewContactsProgress progress:progresses)
        {
            InstanceHolder.getInstance().post(progress);
        }
    }

    @Override
    protected void onPostExecute(ImportNewContactsResult importNewContactsResult)
    {
        InstanceHolder.getInstance().post(importNewContactsResult);
    }

}
