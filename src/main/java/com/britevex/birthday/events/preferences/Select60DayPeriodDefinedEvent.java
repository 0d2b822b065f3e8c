package com.britevex.birthday.events.preferences;

/**
 * The user selected how many days he wants to display as birthdays and whether they are counted in advance.
 *
 */
public class Select60DayPeriodDefinedEvent {

    int days;
    boolean selectDaysInAdvance;

    /**
     * The number of days to show and whether they are counted in advance.
     */
    public Select60DayPeriodDefinedEvent(int days, boolean selectDaysInAdvance) {
        this.days = days;
        this.selectDaysInAdvance = selectDaysInAdvance;
    }

    public int getDays() {
        return days;
    }

    public boolean isSelectDaysInAdvance() {
        return selectDaysInAdvance;
    }
}
