/*
 * Name fields read by NameFormatter.applyTo, which sets the display name.
 */
package com.britevex.contacts2.fields;

public interface NamedContact {
    String getNickname();

    void setDisplayName(String displayName);

    String getId();

    String getFamilyName();

    String getGivenName();

    String getMiddleName();
}
