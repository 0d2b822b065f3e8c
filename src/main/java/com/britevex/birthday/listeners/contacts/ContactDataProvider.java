/*
 * Registration contract for adding and removing listeners of contact data changes.
 */
package com.britevex.birthday.listeners.contacts;

public interface ContactDataProvider {
   public void addDataChangedListener(ContactDataChangedListener dataChangedListener);
   public void removeDataChangedListener(ContactDataChangedListener dataChangedListener);
}
