/*
 * Includes a non-null contact that has a record or has no friend; otherwise it depends on the
 * friend being starred.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

public class UnlinkedOrPrimaryFilter implements ContactFilter {
    @Override
    public boolean isIncluded(Contact contact) {
        if (contact == null) return false;
        if (contact.hasRecord()) return true;

        if (!contact.hasFriend()) {
            return true;
        }

        return contact.getFriend().isStarred();
    }
}
