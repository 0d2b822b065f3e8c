/*
 * Reschedules the additional alarm through AdditionalAlarmTriggerReceiver, using the receiver
 * class given at construction. It logs an event when the stored alarm is missing or switched off.
 * When scheduleAdditionalAlarm returns something other than -1, it shows a short toast with the
 * next trigger's hour and minute.
 */
package com.britevex.birthday.domain.alarm;

import com.britevex.R;

import android.content.Context;
import android.widget.Toast;

import com.britevex.birthday.preferences.notifications.AdditionalNotificationPreference;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.events.EventLog;
import com.britevex.notifications.receivers.AdditionalAlarmTriggerReceiver;
import com.britevex.util.DisplayUtils;

import java.util.Calendar;

public class DefineNextAlarmBase extends DefineNextAlarm {
    Class<? extends AdditionalAlarmTriggerReceiver> alarmReceiver;

    public DefineNextAlarmBase(Class<? extends AdditionalAlarmTriggerReceiver> alarmReceiverClass) {
        super();
        this.alarmReceiver = alarmReceiverClass;
    }

    @Override
    public void run(Context context) {
        // A null context returns without scheduling, logging or showing anything.
        if (context==null) return;

        boolean statelessAlarmActive = false;
        {
            // A null loaded alarm counts as switched off, the same as an inactive one.
            Alarm statelessAlarm = AdditionalNotificationPreference.load(context);
            if(statelessAlarm!=null && statelessAlarm.isActive()){
                statelessAlarmActive = true;
            }
        }

        if (!statelessAlarmActive) EventLog.logMessage(context,"birthdays.additional-alarm-changed","Additional alarm switched off");

        // Scheduling runs whether or not the stored alarm is active; a return of -1 suppresses the
        // toast.
        long nextTrigger = AdditionalAlarmTriggerReceiver.scheduleAdditionalAlarm(context,alarmReceiver);

        if (nextTrigger!=-1)
        {
            String message = context.getResources().getString(R.string.preferences_additional_notification);
            // Calendar turns the epoch millis into the shown hour and minute in the default time
            // zone.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(nextTrigger);
            message = message + " " + DisplayUtils.formatTime(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),context);

            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
        }
    }
}
