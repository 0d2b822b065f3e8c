/*
 * Declares a contact's replaceable display name, its separately kept original, and given, middle
 * and family parts.
 */
package com.britevex.birthday.domain.contacts;

public interface DisplayNameInterface {
	
	public String getDisplayName();
	public void setDisplayName(String newValue);
	public String getOriginalDisplayName();
	
	public String getGivenName();
	public String getMiddleName();
	public String getFamilyName();

}
