/*
 * Stores the current time as the shutdown timestamp and logs the shutdown, so BootReceiver can
 * later tell which alarms fell inside the downtime.
 */
package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.birthday.preferences.notifications.ShutdownTimePreference;
import com.britevex.date.DateClock;
import com.britevex.events.EventLog;

public class OnShutdownReceiver extends BroadcastReceiver {
    protected void logShutdown(Context context) {
        String message = "System shutdown";

        EventLog.logEventAtNow(context, "birthdays.shutdown", message);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            // Saved before logging, so the timestamp is stored even if logging fails.
            ShutdownTimePreference.save(context,DateClock.getCalendar().getTimeInMillis());
            logShutdown(context);
        }
    }
}
