/*
 * Includes only non-null contacts that have a friend; when requireFlag is true, that friend must
 * also be starred.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

public class SyncedFilter implements ContactFilter {
    boolean requireFlag;

    public SyncedFilter(boolean requireFlag) {
        this.requireFlag = requireFlag;
    }

    @Override
    public boolean isIncluded(Contact contact) {
        if (contact == null) return false;
        if (!contact.hasFriend()) return false;
        if (!requireFlag) return true;
        return contact.getFriend().isStarred();
    }
}
