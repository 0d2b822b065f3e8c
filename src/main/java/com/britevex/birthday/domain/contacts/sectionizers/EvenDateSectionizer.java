/*
 * Groups events into sections by the month of their converted date, labelling each section with
 * the short month name printed from the "MMM" pattern.
 */
package com.britevex.birthday.domain.contacts.sectionizers;

import com.britevex.contacts2.data.EventItem;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EvenDateSectionizer implements EventSectionizer {
    DateTimeFormatter fmt = DateTimeFormat.forPattern("MMM");

    @Override
     public String determineSectionFor(EventItem ei) {
        LocalDate dt = ei.getConvertedDate();

        return fmt.print(dt);
    }

}
