/*
 * Loads the not-yet-removed notifications for one contact from the local database in the
 * background. In onPostExecute it posts them through InstanceHolder as a
 * ReadActiveNotificationsTaskResults event. The contact is matched by its local id and by its
 * lookup keys serialized with LookupKeyJson, and the constructor must supply both context and
 * contact before execution.
 */
package com.britevex.birthday.tasks.contacts;

import android.content.Context;

import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.birthday.events.contact.ReadActiveNotificationsTaskResults;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.contacts2.task.SwitchableAsyncTask;
import com.britevex.singletons.InstanceHolder;

import java.util.List;

public class ReadActiveNotificationsTask extends SwitchableAsyncTask<Void,Void,List<NotificationData>> {

    protected Contact contact;
    protected Context context;

    
    public ReadActiveNotificationsTask(Context context,Contact contact) {
        super();

        this.contact = contact;
        this.context = context;
    }

    @Override
    protected List<NotificationData> doInBackground(Void... params) {
        List<NotificationData> data = null;
        // With a null contact no database is opened and null is returned, so nothing is posted.
        if ( null != contact ) {
            long contact_id = contact.getLocalId();
            String lookup_key = LookupKeyJson.toJson(contact.getLookupKeys());
            // A fresh LocalDatabase is opened for each run and closed straight after the single
            // query.
            LocalDatabase localDatabase = new LocalDatabase();
            data = NotificationTable.getUnremovedNotifications(localDatabase.getDatabase(context),contact_id,lookup_key);
            localDatabase.close();
        }

        return data;
    }

    @Override
    protected void onPostExecute(List<NotificationData> notifications) {
        super.onPostExecute(notifications);
        // Null only arises from a missing contact; an empty list is still posted.
        if ( null != notifications ) {
            InstanceHolder.getInstance().post(new ReadActiveNotificationsTaskResults(notifications));
        }
    }
}
