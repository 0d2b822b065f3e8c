/*
 * Called after a row's check box has changed a contact's selected state; it carries no details
 * about which contact.
 */
package com.britevex.birthday.adapter.contacts;

public interface SelectedContactsChangedListener {
void onSelectionChanged();
}
