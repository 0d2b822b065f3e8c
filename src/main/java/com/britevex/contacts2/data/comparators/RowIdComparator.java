/*
 * Orders Contact objects by Android contact id in ascending order. It uses explicit comparisons
 * rather than subtraction, so large long ids cannot overflow the int result.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.contacts2.Contact;

import java.util.Comparator;

public class RowIdComparator implements Comparator {
	public int compareRowIds(Contact contact1, Contact contact2) {
		long id1 = contact1.getAndroidContactId();
		long id2 = contact2.getAndroidContactId();

		return (id1 == id2) ? 0 : (id1 < id2) ? -1 : 1;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return this.compareRowIds((Contact) object1,(Contact) object2);
	}


}
