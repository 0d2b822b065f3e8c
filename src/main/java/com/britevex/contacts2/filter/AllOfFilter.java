/*
 * Includes a contact only when every filter in the filters list accepts it, stopping at the first
 * refusal; an empty list accepts any non-null contact.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.List;

public class AllOfFilter implements ContactFilter {
    public List<ContactFilter> filters = new ArrayList<ContactFilter>();

    @Override
    public boolean isIncluded(Contact contact) {
        if (contact == null) {
            return false;
        }
        for (ContactFilter filter : filters) {
            if (!filter.isIncluded(contact)) {
                return false;
            }
        }
        return true;
    }
}
