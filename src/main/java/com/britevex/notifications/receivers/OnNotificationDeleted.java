/*
 * Handles the broadcast sent when a notification is dismissed. It marks the matching row in the
 * local notification table as removed, using the intent's request code as the id.
 */
package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;

public class OnNotificationDeleted extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ((context != null) && (intent != null)) {
            // -1 is the default for a missing extra; such intents are ignored.
            int id = intent.getIntExtra("requestcode", -1);
            if (id != -1) {
                LogEx.i(this.getClass().getName(), "Notification cleared: " + id);

                LocalDatabase localDatabase = new LocalDatabase();

                SQLiteDatabase database = localDatabase.getDatabase(context);
                NotificationTable.markRemoved(database, id);
                // Closed right after the single update, so each broadcast opens and closes its own
                // database handle.
                localDatabase.close();
            }
        }
    }
}
