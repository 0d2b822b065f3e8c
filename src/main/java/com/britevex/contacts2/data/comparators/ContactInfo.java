/*
 * Read-only contact view the ContactComparators sort on: names, birthday and its precision, id,
 * rank and an EventKind sort name.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.contacts2.data.EventItem;

import org.joda.time.LocalDate;

public interface ContactInfo {

    public String getGivenName();

    public String getFamilyName();

    public LocalDate getBirthday();

    public EventItem.EventKind getSortName();

    public int getDatePrecision();

    public String getId();

    public int getRank();

}
