/*
 * Includes only non-null contacts whose hasRecord check returns true.
 */
package com.britevex.contacts2.filter;

import com.britevex.contacts2.Contact;

public class ValidContactFilter implements ContactFilter {
    @Override
    public boolean isIncluded(Contact contact) {
        return (contact!=null)&&(contact.hasRecord());
    }
}
