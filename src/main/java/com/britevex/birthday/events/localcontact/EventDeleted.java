package com.britevex.birthday.events.localcontact;

import com.britevex.birthday.fragments.localcontact.EditEventFragment;
import com.britevex.contacts2.data.EventItem;

/**
 * The underlying event-entry has been deleted for contact and
 * the corresponding UI elements should also be deleted.
 */
public class EventDeleted {

    /**
     * The deleted event entry, and the fragment that showed it, so its UI can be removed.
     */
    protected EventItem event;
    protected EditEventFragment editEventFragment;

    public EventDeleted(EditEventFragment editEventFragment, EventItem event) {
        this.event = event;
        this.editEventFragment = editEventFragment;
    }

    public EventItem getEvent(){
        return event;
    }

    public EditEventFragment getFragment() {
        return editEventFragment;
    }
}
