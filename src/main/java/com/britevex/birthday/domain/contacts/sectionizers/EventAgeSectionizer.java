/*
 * Groups events into ten-year age buckets: age 37 yields "30", while an unknown age or any age
 * below 10 yields "0".
 */
package com.britevex.birthday.domain.contacts.sectionizers;

import com.britevex.contacts2.data.EventItem;

public class EventAgeSectionizer implements EventSectionizer {

	@Override
	 public String determineSectionFor(EventItem ei) {
		int age = ei.getAge();
		// -99999 marks an event without a known age
		if ((age==-99999)||(age<10)) return "0";
		else return Integer.toString(age-age%10);
	}

}
