/*
 * Gathers the pieces of one aggregated contact: event items become ContactLinks, structured names
 * become DataLink candidates, and raw contact ids and lookup keys are collected in sets.
 * selectPrimary has to run before getPrimaryItem, which reads the chosen candidate.
 * getPrimaryRawContactId falls back to any collected raw contact id when no candidate was chosen.
 */
package com.britevex.contacts2.data.aggregation;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.EventItem;
import com.britevex.contacts2.data.StructuredNameData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AggregateContact {
    String name;

    long contactId;

    List<ContactLink> links = new ArrayList<ContactLink>();
    List<DataLink> candidates = new ArrayList<DataLink>();
    DataLink primary = null;

    Set<Long> rawContactIds = new HashSet<Long>();

    Set<String> lookupKeys = new HashSet<String>();

    public String getName() {
        return name;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * Null data and item types other than EventItem and StructuredNameData are dropped without
     * notice.
     */
    public void addData(ContactItem data, long rawContactId, boolean isPrimary, boolean isSuperPrimary) {
        if (data==null) {
            return;
        }

        if (data instanceof  EventItem) {
            links.add(new ContactLink((EventItem)data, rawContactId, isPrimary, isSuperPrimary));
        }
        else if (data instanceof StructuredNameData) {
            candidates.add(new DataLink((StructuredNameData)data, rawContactId, isPrimary, isSuperPrimary));
        }
    }

    public void addLookupKey(String lookupKey) {
        // Null and empty keys are skipped, and the set drops duplicates.
        if ((lookupKey!=null) && (!lookupKey.isEmpty())) {
            lookupKeys.add(lookupKey);
        }
    }

    public List<ContactLink> getLinks() {
        return links;
    }

    public void addRawContactId(long rawContactId) {
        rawContactIds.add(rawContactId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<String> getLookupKeys() {
        return lookupKeys;
    }

    public long getContactId() {
        return contactId;
    }

    /**
     * The first candidate is taken, and any later one flagged primary or super primary replaces
     * it, so the last flagged candidate wins. For example, [A, B primary, C] gives B, and [A, B
     * primary, C super primary] gives C. Returns false only when there are no candidates. Because
     * primary is not reset, a second call keeps the earlier choice unless a flagged candidate
     * follows.
     */
    public boolean selectPrimary() {
        if (candidates.isEmpty()) {
            return false;
        }

        for (DataLink candidate:candidates) {
            if (primary==null) {
                primary = candidate;
            }
            else if (candidate.isPrimary()) {
                primary = candidate;
            }
            else if (candidate.isSuperPrimary()) {
                primary = candidate;
            }
        }

        return primary != null;
    }

    /**
     * Requires a successful selectPrimary, because primary is null before that.
     */
    public StructuredNameData getPrimaryItem() {
        return primary.getData();
    }

    public long getPrimaryRawContactId() {
        if (primary!=null) {
            return primary.rawContactId;
        }

        // Returns -1 when there is neither a primary candidate nor any raw contact id.
        if (rawContactIds.isEmpty()) {
            return -1;
        }

        // HashSet order is unspecified, so with several ids any one of them may come back.
        Iterator<Long> iterator = rawContactIds.iterator();
        return iterator.next();
    }
}
