/*
 * Yes-or-no test deciding whether a contact is included.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

public interface ContactFilter {
    public boolean isIncluded(Contact contact);
}
