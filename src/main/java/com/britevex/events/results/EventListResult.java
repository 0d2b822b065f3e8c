/*
 * Wraps a list of event entries so it can be passed as one object. getEvents returns the same list
 * reference the constructor was given.
 */
package com.britevex.events.results;

import com.britevex.events.EventEntry;

import java.util.List;

public class EventListResult {
    List<EventEntry> events;

    public EventListResult(List<EventEntry> events) {
        this.events = events;
    }

    public List<EventEntry> getEvents() {
        return events;
    }
}
