/*
 * Returns the first string unless null, else the second.
 */
package com.britevex.contacts2.merge;

public class FieldUtils {
    public static String firstNonNull(String first, String second) {
        if (first != null) return first;
        return second;
    }
}
