/*
 * Tags which text shape a FlexibleDate came from and selects the output of FlexibleDate.formatAs.
 */
package com.britevex.date;

public enum DateFormat2
{
    LOCAL_DATABASE_FORMAT,
    ISO_8601_DATE,
    ISO_8601_SIMPLE_DATE,
    ISO_8601_DATE_AND_TIME,
    MIDDLE_ENDIAN,
    UNIX_TIME
}
