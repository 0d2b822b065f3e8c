/*
 * Describes one row of the import checkbox list, which is either a folder entry or a contact entry
 * with its file, parsed contact and candidate matches.
 */
package com.britevex.birthday.domain.export;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.pojo.SimpleContact;

import java.io.File;
import java.util.List;

/**
 * A class comprised of everything needed to show the appropriate checkbox list.
 */
public class DataForImport {
    /**
     * Starts false for both kinds of entry. Neither constructor changes it.
     */
    public boolean importCompleted = false;
    public ContactImportData data;
    /**
     * The file this entry is grouped under in the list.
     */
    public File belongsTo;
    public long dateOfNewestFile;
    public boolean folder;
    public boolean selected;
    /**
     * Builds a folder entry. data stays null, so code that reads data must check folder first.
     */
    public DataForImport(File file, File belongsTo, long dateOfNewestFile){
        this.data = null;
        this.belongsTo = belongsTo;
        this.dateOfNewestFile = dateOfNewestFile;
        this.folder = true;
        this.selected = false;
    }
    /**
     * Builds a contact entry whose ContactImportData holds the file, the contact and the matches.
     */
    public DataForImport(File file, File belongsTo, SimpleContact contact, List<Contact> matches, long dateOfNewestFile){
        this.data = new ContactImportData(file,contact,matches);
        this.belongsTo = belongsTo;
        this.dateOfNewestFile = dateOfNewestFile;
        this.folder = false;
        this.selected = false;
    }
}
