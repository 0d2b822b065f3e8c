/*
 * Orders Contact objects by their id string, case-sensitively, with null contacts and then null
 * ids placed last.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.contacts2.Contact;

import java.util.Comparator;

public class SimpleGivenNameComparator implements Comparator {
    /**
     * Unlike the name comparators, this one does not lowercase. It clamps String compareTo's
     * result to -1, 0 or 1: for example, "a" against "c" gives -2, which is returned as LESS.
     */
    public int compareGivenNames(Contact contact1, Contact contact2) {
        if ((contact1==null) && (contact2==null))
            return SortOrder.EQUAL;

        if (contact1==null)
            return SortOrder.GREATER;

        if (contact2==null)
            return SortOrder.LESS;

        String ln1 = contact1.getId();
        String ln2 = contact2.getId();

        if ((ln1 == null) && (ln2 == null))
            return SortOrder.EQUAL;

        if (ln1 == null)
            return SortOrder.GREATER;

        if (ln2 == null)
            return SortOrder.LESS;

        int result = ln1.compareTo(ln2);
        return (result < 0) ? SortOrder.LESS : (result > 0) ? SortOrder.GREATER : SortOrder.EQUAL;
    }
    
	@Override
	public int compare(Object object1, Object object2) {
		return this.compareGivenNames((Contact) object1,(Contact) object2);
	}

}
