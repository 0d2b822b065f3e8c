package com.britevex.contacts2.data.model;

import java.util.Calendar;

/**
 * Holds an event's date, label, owning contact id and row id. create builds an unsaved entry with
 * rowId -1, and setRowId gives it an id later.
 */
public class EventEntry {
    protected long rowId = -1;
    protected Calendar date;
    protected String label;
    protected long contactId;

    public EventEntry(long rowId, Calendar date, String label, long contactId) {
        this.rowId = rowId;
        // The Calendar is kept by reference, so later changes by the caller show through getDate.
        this.date = date;
        this.label = label;
        this.contactId = contactId;
    }

    public static EventEntry create(Calendar date, String label, long contactId){
        EventEntry event = new EventEntry(-1, date, label,contactId);
        return event;
    }

    public Calendar getDate() {
        return date;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getLabel() {
        return label;
    }

    public long getContactId() {
        return contactId;
    }
}
