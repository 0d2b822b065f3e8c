/*
 * Collapses contacts that share a record name into the first one seen, adding later ones to it as
 * sources when AggregationException.canMerge allows; a later one that may not merge is dropped.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.aggregation.AggregationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateRemover {
    public static List<Contact> removeDuplicates(List<Contact> contacts, List<AggregationException> exceptions) {
        Map<String, Contact> result = new HashMap<>(contacts.size());
        for (Contact next : contacts) {
            String key = next.getRecord().getName();

            // Contacts with a null record name are not kept at all.
            if (key == null) continue;

            Contact previous = result.get(key);
            if (previous == null) {
                result.put(key, next);
            } else {
                if (AggregationException.canMerge(previous, next, exceptions)) {
                    previous.addSource(next);
                }
            }
        }

        // The same list is cleared and refilled in HashMap order, so the input order is lost.
        contacts.clear();

        for (Map.Entry<String, Contact> pairs : result.entrySet()) {
            contacts.add(pairs.getValue());
        }

        return contacts;
    }
}
