/*
 * Shared string keys for contact fields: age, birthday, the three name parts and a Facebook user
 * id.
 */
package com.britevex.birthday.domain.contacts;

public class ContactInfo {
	public final static String AGE = "Age";
	public final static String BIRTHDAY = "Birthday";

	public final static String GIVEN_NAME = "GivenName";
	public final static String MIDDLE_NAME = "MiddleName";
	public final static String FAMILY_NAME = "FamilyName";
	public final static String FACEBOOK_UID = "Facebook_Uid";
}
