package com.britevex.birthday.ui.alarm;

/* use this to get notifications from the CircularSelection ui control */
public interface CircularSelectionListener {
    /* gets called for continued selection */
    void onSegmentSelected(int selectedSegment);

    /* gets called for (potentially) final selection */
    void onSelectionCompleted(int selectedSegment);
}
