/*
 * Sets up the process when it starts: it installs the widget updater and the additional-alarm
 * scheduler in shared static hooks before any activity runs.
 */
package com.britevex.birthdayfree;

import android.app.Application;

import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthdayfree.notifications.receivers.AdditionalAlarmRegistrar;
import com.britevex.birthdayfree.widgets.UpdateWidgets;

public class BirthdayApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DynamicBirthdayTask.updateWidget = new UpdateWidgets();
        AdditionalAlarmRegistrar.registerAdditionalAlarm();
    }
}
