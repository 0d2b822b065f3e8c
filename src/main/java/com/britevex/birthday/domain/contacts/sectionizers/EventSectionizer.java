/*
 * Maps an event to the text label of its list section.
 */
package com.britevex.birthday.domain.contacts.sectionizers;

import com.britevex.contacts2.data.EventItem;

public interface EventSectionizer {
	public String determineSectionFor(EventItem ei);

}
