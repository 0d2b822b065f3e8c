package com.britevex.birthday.domain.contacts.data;

/**
 * One row of the debug event table: an event's raw date text and how it was parsed.
 */
public class DebugEvent_Data {
    public String displayName;
    public String source;
    public String originalText;
    public String format;
    public String day;
    public String month;
    public String year;
}
