/*
 * Null-tolerant string helpers: turning null into "", an equality test where two nulls are equal,
 * and a null-or-empty check.
 */
package com.britevex.cursor;

public class StringUtil {
    public static String nullToEmpty(String text) {
        return text==null?"":text;
    }

    public static boolean equalStrings(String s1, String s2) {
        if (s1==null && s2==null) return true;
        if (s1==null) return false;
        if (s2==null) return false;
        // compareTo returns zero only for identical character sequences, so the comparison is
        // case-sensitive, like equals.
        int diff = s1.compareTo(s2);
        return (diff==0);
    }

    public static boolean isNullOrEmpty(String text) {
        return ((text==null) || (text.isEmpty()));
    }
}
