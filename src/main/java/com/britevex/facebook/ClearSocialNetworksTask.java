/*
 * Runs as a task that builds a filtered list of local contacts, deletes them through
 * ContactRepository2, then shows a completion toast and calls Refresh.requested(). The Context
 * goes in as the task parameter and comes back as its result, so the completion step has a Context
 * for the string lookup and the toast.
 */
package com.britevex.facebook;

import com.britevex.R;

import android.content.Context;
import android.widget.Toast;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.contacts2.filter.SyncedFilter;
import com.britevex.contacts2.loader.LocalContactsFormatTask;
import com.britevex.contacts2.provider.ContactRepository2;
import com.britevex.contacts2.source.ContactListSource;
import com.britevex.contacts2.source.DefaultEventInfo;
import com.britevex.contacts2.source.FilteredContactSource;
import com.britevex.async.tasks.SwitchableAsyncTask;

/*
   Clears all social network information from existing contacts
*/
public class ClearSocialNetworksTask extends SwitchableAsyncTask {

    /**
     * Loads local contacts with dates formatted using DefaultEventInfo, keeps those accepted by a
     * SyncedFilter built with false, and copies the result into a new ContactListSource.
     */
    public static ContactListSource createSyncController(Context context) {
        ContactListSource source = LocalContactsFormatTask.loadAndFormatDates(context,new DefaultEventInfo(context),null);
        SyncedFilter filter = new SyncedFilter(false);
        FilteredContactSource filtered = new FilteredContactSource(source,filter,context);
        return new ContactListSource(filtered.getContacts());
    }

    /**
     * Expects at least one Context among the parameters, and only the first is used.
     */
    protected Context clearInBackground(Context... contexts) {
        Context context = contexts[0];
        ContactListSource listSource = ClearSocialNetworksTask.createSyncController(context);

        ContactRepository2 provider = new ContactRepository2(context);
        provider.deleteContacts(listSource.getContacts());

        return context;
    }

    /**
     * Runs after the deletion and uses the returned Context to look up the message and show the
     * toast.
     */
    protected void onClearCompleted(Context result) {
        Toast.makeText(result,result.getString(R.string.preferences_social_networks_clear_completed),Toast.LENGTH_SHORT).show();
        Refresh.requested();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return clearInBackground((Context[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onClearCompleted((Context) result);
    }

}
