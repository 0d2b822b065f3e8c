/*
 * Holds two contact ids that are set through setters. ColumnReader supplies cursor read helpers to
 * subclasses.
 */
package com.britevex.contacts2.data.aggregation;

public class ContactIdPair extends ColumnReader {

    protected long contactId1;
    protected long contactId2;

    public void setContactId1(long contactId1) {
        this.contactId1 = contactId1;
    }

    public void setContactId2(long contactId2) {
        this.contactId2 = contactId2;
    }
}
