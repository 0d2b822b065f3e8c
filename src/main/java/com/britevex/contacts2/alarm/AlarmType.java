/*
 * Kinds of alarm, stored by name in the alarm table's Type column.
 */
package com.britevex.contacts2.alarm;

public enum AlarmType {
    CONTACT,
    ADDITIONAL
}
