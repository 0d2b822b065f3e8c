/*
 * Calendar systems known to the mapper, plus USE_DEFAULT, which CalendarTypeMapper indexes as -1.
 */
package com.britevex.calendar;

public enum CalendarType {
    GREGORIAN, HEBREW, ISLAM, BUDDHIST, COPTIC, ETHIOPIC, USE_DEFAULT
}
