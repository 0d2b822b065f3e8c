/*
 * Holds one postal address with its type as text and as a numeric id.
 */
package com.britevex.birthday.domain.contacts;

public class Postal {
	public String type;
	public String address;
	public int typeId;
}
