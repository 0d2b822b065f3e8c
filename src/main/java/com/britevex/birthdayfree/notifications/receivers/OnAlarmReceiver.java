/*
 * Configures the library's midnight alarm receiver with this app's own receiver, its
 * additional-alarm receiver and BirthdayService.
 */
package com.britevex.birthdayfree.notifications.receivers;

import com.britevex.birthdayfree.BirthdayService;
import com.britevex.notifications.receivers.MidnightAlarmReceiver;

public class OnAlarmReceiver extends MidnightAlarmReceiver {
    public OnAlarmReceiver() {
        super(OnAlarmReceiver.class, UserAdditionalAlarmReceiver.class, BirthdayService.class);
    }
}
