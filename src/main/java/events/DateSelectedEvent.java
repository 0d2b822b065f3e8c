package events;

import org.joda.time.LocalDate;

/**
 * Posted on the bus whenever the date picker's selected date changes.
 */
public class DateSelectedEvent {
    LocalDate date;

    public DateSelectedEvent(LocalDate date) {
        this.date = date;
    }

    public LocalDate getDate() {
        return date;
    }
}
