package events;

import org.joda.time.LocalDate;

/**
 * Posted on the bus when the date picker's OK is pressed. The token is the one the picker was
 * opened with, so each receiver can tell whether the date answers its own request.
 */
public class DateDefinedEvent {
    private final LocalDate date;
    private final int token;

    public DateDefinedEvent(LocalDate date, int token) {
        this.date = date;
        this.token = token;
    }

    public LocalDate getDate() {
        return date;
    }

    public int getToken() {
        return token;
    }
}
