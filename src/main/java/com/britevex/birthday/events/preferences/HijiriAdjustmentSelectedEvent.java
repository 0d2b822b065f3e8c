package com.britevex.birthday.events.preferences;

/**
 * The user selected the number of days to adjust the Hijri date.
 *
 */
public class HijiriAdjustmentSelectedEvent {

    protected int adjustmentValue;

    /**
     * Carries the chosen Hijri adjustment in days as given by the selection.
     */
    public HijiriAdjustmentSelectedEvent(int adjustmentValue) {
        this.adjustmentValue = adjustmentValue;
    }

    public int getAdjustmentValue() {
        return adjustmentValue;
    }
}
