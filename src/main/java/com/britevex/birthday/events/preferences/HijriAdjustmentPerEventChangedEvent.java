package com.britevex.birthday.events.preferences;

import com.britevex.preferences.HijiriCalendarPreference;

/**
 * The Hijri adjustment in days was changed for an event.
 *
 */
public class HijriAdjustmentPerEventChangedEvent {

    int adjustmentInDays;
    /**
     * The value passed in is based on the Hijri month name and is turned into a day adjustment
     * here.
     */
    public HijriAdjustmentPerEventChangedEvent(int adjustmentBasedOnHijiriMonthName) {
        this.adjustmentInDays = HijiriCalendarPreference.toHijiriAdjustment(adjustmentBasedOnHijiriMonthName);
    }

    public int getAdjustmentInDays() {
        return adjustmentInDays;
    }
}
