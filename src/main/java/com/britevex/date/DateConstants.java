/*
 * Global, mutable switches that FlexibleDate reads for its year check and slash-date parsing.
 */
package com.britevex.date;

public class DateConstants {
    public static int firstValidYear = 1860;

    // If set to true, the right-most is the day of two numbers. If it is set to false, the right-most is the month
    public static boolean validationEnabled = true;
}
