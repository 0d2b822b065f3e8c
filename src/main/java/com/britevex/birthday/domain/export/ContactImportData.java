package com.britevex.birthday.domain.export;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.pojo.SimpleContact;

import java.io.File;
import java.util.List;

/**
 * A contact read from a file for import, together with its possible matches.
 */
public class ContactImportData {
    /**
     * Plain holder; the fields are public and may be reassigned by callers.
     */
    public File file;
    public SimpleContact contact;
    public List<Contact> matches;
    public ContactImportData(File file,SimpleContact contact, List<Contact> matches){
        this.file = file;
        this.contact = contact;
        this.matches = matches;
    }
}
