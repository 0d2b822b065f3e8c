/*
 * Boot receiver given the same three classes as OnAlarmReceiver, so the library base uses this
 * edition's components.
 */
package com.britevex.birthdayfree.notifications.receivers;

import com.britevex.birthdayfree.BirthdayService;
import com.britevex.notifications.receivers.BootReceiver;

public class OnBootReceiver extends BootReceiver {
    public OnBootReceiver() {
        super(OnAlarmReceiver.class, UserAdditionalAlarmReceiver.class,BirthdayService.class);
    }
}
