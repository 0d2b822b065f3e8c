/*
 * Type code and sort key that ContactMatcher compares for clashes.
 */
package com.britevex.contacts2.merge;

public interface Matchable {
    int getTypeCode();

    String getSortKey();
}
