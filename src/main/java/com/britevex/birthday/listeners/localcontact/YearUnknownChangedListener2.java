/*
 * Listener for an unknown-year checkbox. Checking it hides the event's year, unchecking shows it,
 * and each change is reported to the parent fragment.
 */
package com.britevex.birthday.listeners.localcontact;

import android.widget.CompoundButton;

import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.contacts2.data.EventItem;

public class YearUnknownChangedListener2 implements CompoundButton.OnCheckedChangeListener {
    protected EventItem event;
    protected EditEventFragment parent;

    public YearUnknownChangedListener2(EventItem event, EditEventFragment parent) {
        this.event = event;
        this.parent = parent;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean newChecked) {
        // The value is inverted: checked means the year is unknown, so hasYear is false.
        final boolean hasYear = !newChecked;
        event.setShowYear(hasYear);

        parent.onEventHasYearChanged(hasYear);
    }
}
