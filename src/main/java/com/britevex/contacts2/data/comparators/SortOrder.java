/*
 * Sign constants the comparators return: negative, zero, positive.
 */
package com.britevex.contacts2.data.comparators;

public class SortOrder {
	public static int LESS = -1;
	public static int EQUAL = 0;
	public static int GREATER = 1;
}
