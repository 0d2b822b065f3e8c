/*
 * Callback that delivers the contact source produced by reading not-yet-linked contacts.
 */
package com.britevex.birthday.listeners.contacts;

import com.britevex.contacts2.source.ContactSource;

public interface ReadNotYetLinkedContactsTaskResultListener {
   public void onDataUpdated(ContactSource data);
}
