/*
 * Callback through which a contact-details section receives the contact it should display.
 */
package com.britevex.birthday.fragments.contacts;

import com.britevex.contacts2.Contact;

public interface ContactDetailsFragmentInterface {
    void onContactUpdated(Contact contact);
}
