/*
 * One event row of an aggregated contact, with the raw contact it came from and its primary flags.
 */
package com.britevex.contacts2.data.aggregation;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.EventItem;

public class ContactLink {
    EventItem item;
    long rawContactId;
    boolean primary;
    boolean superPrimary;

    public ContactLink(EventItem item, long rawContactId, boolean isPrimary, boolean isSuperPrimary) {
        this.item = item;
        this.rawContactId = rawContactId;
        this.primary = isPrimary;
        this.superPrimary = isSuperPrimary;
    }

    public ContactItem getItem() {
        return item;
    }
}
