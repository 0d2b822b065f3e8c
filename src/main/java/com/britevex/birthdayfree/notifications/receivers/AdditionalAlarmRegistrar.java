/*
 * Puts into a static hook of the notification preference screen a scheduler bound to
 * UserAdditionalAlarmReceiver.
 */
package com.britevex.birthdayfree.notifications.receivers;

import com.britevex.birthday.domain.alarm.DefineNextAlarmBase;
import com.britevex.birthday.fragments.preferences.notifications.AdditionalNotificationPreferenceUI;

public class AdditionalAlarmRegistrar {
    public static void registerAdditionalAlarm() {
        AdditionalNotificationPreferenceUI.scheduleNextAlarm = new DefineNextAlarmBase(UserAdditionalAlarmReceiver.class);
    }
}
