/*
 * Orders EventItem objects chronologically by their converted date, putting null items and then
 * undated items after the dated ones.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.contacts2.data.EventItem;

import java.util.Comparator;

import org.joda.time.LocalDate;

public class ContactBirthdayComparator implements Comparator {
	
	public int compareBirthdays(EventItem contact1, EventItem contact2) 
	{
		int result = 0;

		// The result stays 0 when both items are null, and also when both converted dates are
		// null.
		if ((contact1 != null) || (contact2 != null)) {
			if (contact1 == null)
				result = 1;
			else {
				if (contact2 == null)
					result = -1;
				else {
					LocalDate ln1 = contact1.getConvertedDate();
					LocalDate ln2 = contact2.getConvertedDate();					

					if ((ln1 != null) || (ln2 != null))
						result =(ln1==null) ? 1 : (ln2==null) ? -1 : ln1.compareTo(ln2);
				}
			}
		}
		return result;
	}
    
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareBirthdays((EventItem) object1, (EventItem) object2);
	}

}
