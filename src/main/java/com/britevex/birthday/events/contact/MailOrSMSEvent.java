/*
 * Event carrying a contact plus either an e-mail item or a phone number; the constructor used
 * decides which one, and records the choice in sendEMail.
 */
package com.britevex.birthday.events.contact;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EmailItem;

/**
 * This event asks if the user wants to send an email or an sms message.
 *
 */
public class MailOrSMSEvent {

    protected Contact contact;
    protected EmailItem email;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    protected String phoneNumber;
    protected boolean sendEMail;

    /**
     * E-mail variant: phoneNumber stays null and isSendEMail returns true.
     */
    public MailOrSMSEvent(Contact contact, EmailItem email) {
        this.contact = contact;
        this.email = email;
        this.phoneNumber = null;
        sendEMail = true;
    }

    /**
     * Phone variant: email stays null, so callers should check isSendEMail before reading getEmail
     * or getPhoneNumber.
     */
    public MailOrSMSEvent(Contact contact, String phoneNumber) {
        this.contact = contact;
        this.email = null;
        this.phoneNumber = phoneNumber;
        sendEMail = false;
    }

    public Contact getContact() {
        return contact;
    }

    public EmailItem getEmail() {
        return email;
    }

    public boolean isSendEMail() {
        return sendEMail;
    }
}
