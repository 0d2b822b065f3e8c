package com.britevex.contacts2;

/**
 * Defines different contact sources (local contacts or Android contacts).
 * 
 */
public enum ContactSource
{
	/**
	 * These are the two possible origins of a contact.
	 */
	ANDROID, LOCAL
}
