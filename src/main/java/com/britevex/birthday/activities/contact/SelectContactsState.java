/*
 * Holds a contact list with a parallel array of selection flags; getSelectedContacts returns an
 * empty set while either is still null.
 */
package com.britevex.birthday.activities.contact;

import com.britevex.contacts2.source.ContactListSource;

import java.util.HashSet;
import java.util.Set;

public class SelectContactsState
{
    public ContactListSource contacts = null;
    public Boolean[] selected = null;
    
    public Set<String> getSelectedContacts()
    {
        Set<String> result = new HashSet<String>();
        if ( (contacts==null) || (selected==null) )
            return result;

        throw new RuntimeException("No yet implemented");
    }
}
