package com.britevex.contacts2.source;

import android.content.Context;

import com.britevex.contacts2.ContactEvent;

import java.util.List;

/**
 * Supplies contact events as a list and as an array, and reorders them by the saved sorting
 * preference when sortEvents is called.
 */
public interface EventSource {
    public List<ContactEvent> getEvents();
    public ContactEvent[] getEventArray();
    public void sortEvents(Context context);
}
