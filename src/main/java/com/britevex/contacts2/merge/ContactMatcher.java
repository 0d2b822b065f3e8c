/*
 * Searches a list for an entry with the given entry's type code whose sort key compares as
 * SortOrder.EQUAL to the given one; isUnique reports whether none exists, and findConflict returns
 * the match. A null entry gives false or null.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.data.comparators.SortOrder;

import java.util.List;

/**
 * Checks sort-key clashes only among entries that share the same type code.
 */
public class ContactMatcher {
    public static <T extends Matchable> boolean isUnique(T entry, List<T> contacts) {
        if (entry == null) return false;
        String name = entry.getSortKey();

        for (T contact : contacts) {
            if (contact.getTypeCode() != entry.getTypeCode()) {
                continue;
            }

            String otherName = contact.getSortKey();
            // Two null keys count as a clash here, so isUnique returns false; a null key against a
            // non-null one is never compared.
            if ((otherName == null) && (name == null)) {
                return false;
            }
            if ((otherName != null) && (name != null)) {
                if (otherName.compareTo(name) == SortOrder.EQUAL) {
                    return false;
                }
            }
        }

        return true;
    }

    public static <T extends Matchable> T findConflict(T entry, List<T> contacts) {
        if (entry == null) return null;
        String name = entry.getSortKey();

        for (T contact : contacts) {
            if (contact.getTypeCode() != entry.getTypeCode()) {
                continue;
            }

            String otherName = contact.getSortKey();
            if ((otherName == null) && (name == null)) {
                return null;
            }
            if ((otherName != null) && (name != null)) {
                if (otherName.compareTo(name) == SortOrder.EQUAL) {
                    // The first clash in list order is returned, and later entries are not
                    // examined.
                    return contact;
                }
            }
        }

        return null;
    }
}
