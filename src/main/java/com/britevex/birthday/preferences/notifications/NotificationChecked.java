/*
 * Records the day on which notifications were last checked, as the string formatIsoDate produces
 * for today. today compares that string with the one for the current day, so a check counts only
 * until the day changes. clear deletes the record, and today then returns false.
 */
package com.britevex.birthday.preferences.notifications;

import android.content.Context;

import com.britevex.birthday.preferences.Preferences;
import com.britevex.events.EventLog;
import com.britevex.date.DateClock;
import com.britevex.date.FlexibleDate;

public class NotificationChecked {
    private static final String LAST_TIME_CHECKED = "com.britevex.birthdayviewer.preferences.NotificationChecked";
    
    static public void clear(Context context) {
        Preferences.remove(context,LAST_TIME_CHECKED);
    }
    
    static public void set(Context context) {
        final String date = FlexibleDate.formatIsoDate(DateClock.today());
        Preferences.putString(context,LAST_TIME_CHECKED,date);
    }

    static public boolean today(Context context) {
        final String date = FlexibleDate.formatIsoDate(DateClock.today());
        
        // Null as default separates "never checked" from a stored date; that case returns false
        // without writing to the event log.
        final String checkedOn = Preferences.getString(context,LAST_TIME_CHECKED,null);
        if (checkedOn == null) return false;
        // Exact string equality, so both sides must come from the same formatter; a date stored in
        // another form never matches.
        boolean checked = date.equals(checkedOn);
        EventLog.logMessage(context,"eventlog.info","Notifications checked today, preference value " + date + " == " + checkedOn + " = " + checked);
        return checked;
    }
}
