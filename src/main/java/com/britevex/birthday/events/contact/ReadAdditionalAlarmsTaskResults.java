/*
 * Wraps a list of Alarm objects as one event; getAlarms returns the same list reference the
 * constructor received.
 */
package com.britevex.birthday.events.contact;

import com.britevex.contacts2.alarm.Alarm;

import java.util.List;

public class ReadAdditionalAlarmsTaskResults {

    protected List<Alarm> alarms;

    public ReadAdditionalAlarmsTaskResults(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }
}
