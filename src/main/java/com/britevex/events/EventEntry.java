/*
 * Holds the data of one event log row. The constructor fills the stored columns, while label,
 * subtitle, summary, comment and detail start as empty strings and are set afterwards. Every entry
 * starts enabled.
 */
package com.britevex.events;

public class EventEntry {
    protected String type;
    protected long datetime;
    protected String description;
    protected long targetDatetime;
    protected String label = "";
    protected String subtitle = "";
    protected String summary = "";
    protected String comment = "";
    protected long duration;
    protected boolean enabled = true;
    protected String detail = "";

    /**
     * In the argument order, datetime comes before type and targetDatetime comes before
     * description, which differs from the column order in EventValues. The id is kept, but no
     * getter is shown for it.
     */
    public EventEntry(long aId, long aDatetime, String aType, long aTargetDatetime, String aDescription, long aDuration) {
        id = aId;
        type = aType;
        targetDatetime = aTargetDatetime;
        datetime = aDatetime;
        description = aDescription;
        duration = aDuration;
    }

    /**
     * Row id taken from the _id column; it is declared after the constructor but assigned by it.
     */
    protected long id;

    public long getDatetime() {
        return datetime;
    }

    public void setLabel(String event1information) {
        label = event1information;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getTargetDatetime() {
        return targetDatetime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
