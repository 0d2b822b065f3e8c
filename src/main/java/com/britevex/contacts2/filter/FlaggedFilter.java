/*
 * Requires a local id; a contact with no friend passes, and one with a friend passes when
 * requireFlag is false or the friend is starred.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

public class FlaggedFilter implements ContactFilter {
    boolean requireFlag;

    public FlaggedFilter(boolean requireFlag) {
        this.requireFlag = requireFlag;
    }

    @Override
    public boolean isIncluded(Contact contact) {
        if (contact == null) return false;
        if (!contact.hasLocalId()) return false;
        if (!contact.hasFriend()) return true;
        if (!requireFlag) return true;
        return contact.getFriend().isStarred();
    }
}
