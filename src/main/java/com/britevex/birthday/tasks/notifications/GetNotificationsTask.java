/*
 * Loads all stored notifications from the local database and attaches to each the merged contact
 * returned by ContactRepository. The passed database argument is not used; the task opens its own
 * through LocalDatabase and closes it before the contact lookups begin. Without READ_CONTACTS
 * permission the lookup keys are replaced by null, so findContactMerged receives only the stored
 * contact id.
 */
package com.britevex.birthday.tasks.notifications;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;

import com.britevex.contacts2.data.aggregation.LookupKeyJson;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.provider.ContactRepository;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.async.tasks.SwitchableAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GetNotificationsTask extends SwitchableAsyncTask<SQLiteDatabase,Integer, List<NotificationData>> {

    Context context;

    public GetNotificationsTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<NotificationData> doInBackground(SQLiteDatabase... params) {

        LocalDatabase db = new LocalDatabase();
        SQLiteDatabase database = db.getDatabase(context);

        List<NotificationData> notifications = new ArrayList<NotificationData>();

        try {
            // A cancellation before the query returns an empty list; the finally block still
            // closes the database.
            if (isCancelled()) return notifications;
            notifications = NotificationTable.getAllNotifications(database);
        } finally {
            db.close();
        }

        // Checked once, outside the loop, since the result is the same for every notification.
        int permissionCheckContacts = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS);
        boolean hasContactPermission = permissionCheckContacts == PackageManager.PERMISSION_GRANTED;

        for (NotificationData notification : notifications) {
            Set<String> lookupKeys = LookupKeyJson.fromJson(notification.getLookupKeysJson());
            long contactId = notification.getContactId();

            if (!hasContactPermission)
                lookupKeys = null;
            notification.setContact(ContactRepository.findContactMerged(context, lookupKeys, contactId));
        }

        return notifications;
    }
}
