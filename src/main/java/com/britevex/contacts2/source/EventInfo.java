package com.britevex.contacts2.source;

import com.britevex.contacts2.data.EventItem;

/**
 * Supplies the text and the day count shown for one event. ComputedEventList.fillEventInfo calls
 * all five methods and passes getDaysUntilNextEvent's result into getAgeAndDays.
 */
public interface EventInfo {
    public String getAgeAndDays(EventItem event, int daysUntil);
    public String getDayOfWeek(EventItem event);
    public int getDaysUntilNextEvent(EventItem event);
    public String getEventType(EventItem event);
    public String getHumandReadableDate(EventItem event);
}
