/*
 * Additional-alarm trigger receiver configured with itself and BirthdayService, so the library
 * base can target this edition's classes.
 */
package com.britevex.birthdayfree.notifications.receivers;

import com.britevex.birthdayfree.BirthdayService;
import com.britevex.notifications.receivers.AdditionalAlarmTriggerReceiver;

public class UserAdditionalAlarmReceiver extends AdditionalAlarmTriggerReceiver {
    public UserAdditionalAlarmReceiver() {
        super(UserAdditionalAlarmReceiver.class, BirthdayService.class);
    }
}
