package com.britevex.birthday.dialogs.alarm;

/**
 * Event posted when the time dialog is completed, carrying the entered time with hours in 0..23.
 */
public class EnterTimeDialogCompleted {
    private final int hours;
    private final int minutes;

    public EnterTimeDialogCompleted(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
