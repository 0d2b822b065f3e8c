/*
 * Holds one process-wide cancellation flag as a static field.
 */
package com.britevex.contacts2.provider;

public class LoaderState {
	
	public static boolean cancelled = false;
}
