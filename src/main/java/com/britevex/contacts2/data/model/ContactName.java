/*
 * Plain holder of a contact's name parts behind the NamedContact interface, where given, family
 * and middle names map to firstName, lastName and middleName. rowId stays -1 until it is set.
 */
package com.britevex.contacts2.data.model;

import com.britevex.contacts2.fields.NamedContact;

public class ContactName implements NamedContact {
    protected long rowId = -1;
    protected String firstName;
    protected String lastName;
    protected String middleName;
    /**
     * No setter exists for id here, so getId returns null unless code in this package assigns it.
     */
    String id;
    String displayName;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    @Override
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNickname() {
        return displayName;
    }

    @Override
    public String getGivenName() {
        return firstName;
    }

    @Override
    public String getFamilyName() {
        return lastName;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }
}
