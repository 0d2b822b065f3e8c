/*
 * Builds a list of contacts from another ContactSource. It keeps only the contacts the filter
 * includes, when a filter is given, drops hidden contacts unless the preference shows invisible
 * ones, and sorts the rest by the saved contact-sorting preference. Both constructors run load at
 * once, and load can be called again to rebuild from the source's current contents. With a null
 * context or a null source list the result stays empty.
 */
package com.britevex.contacts2.source;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.preferences.ContactSortingPrefs;
import com.britevex.contacts2.preferences.InvisibleContactsPrefs;
import com.britevex.contacts2.filter.ContactFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilteredContactSource implements ContactSource {
    private List<Contact> contacts = new ArrayList<Contact>();
    ContactSource source;
    ContactFilter filter;

    public FilteredContactSource(ContactSource source, Context context) {
        this.source = source;
        this.filter = null;
        load(context);
    }

    public FilteredContactSource(ContactSource source, ContactFilter filter, Context context) {
        this.source = source;
        this.filter = filter;
        load(context);
    }

    public static void sortContacts(Context context, List<Contact> list){
        // Without a context no preference can be read, so the list is left in its current order.
        if (context!=null) {
            Comparator<? super Contact> comp = ContactSortingPrefs.
                    loadSorting(context).getComparator();

            Collections.sort(list, comp);
        }
    }

    public static void removeHiddenContacts(Context context, List<Contact> list){
        if (!InvisibleContactsPrefs.shouldShowInvisibleContacts(context)){
            // Removals are collected first because removing from a list while iterating it with a
            // for-each loop throws ConcurrentModificationException.
            List<Contact> contactsToRemove = new ArrayList<Contact>();

            for (Contact contact : list) {
                // A contact is dropped only when it has a record, has no sources, and its record
                // is not in a visible group; a contact without a record is always kept.
                if (contact.hasRecord() && !contact.hasSources() && !contact.getRecord().isInVisibleGroup()){
                    contactsToRemove.add(contact);
                }
            }

            for (Contact contact : contactsToRemove) list.remove(contact);
        }
    }

    @Override
    public List<Contact> getContacts() {
        return contacts;
    }

    public void load(Context context) {
        // Clearing first makes each load a full rebuild rather than an append.
        contacts.clear();

        if (context!=null) {
            List<Contact> source = this.source.getContacts();

            if (source!=null){
                if (this.filter==null) {
                    contacts.addAll(source);
                }
                else {
                    for(Contact contact : source){
                        if (this.filter.isIncluded(contact)) contacts.add(contact);
                    }
                }

                // Hidden contacts are removed after filtering and before sorting, so the sort only
                // handles contacts that remain.
                removeHiddenContacts(context, contacts);
                sortContacts(context, contacts);
            }
        }
    }

    @Override
    public Contact[] getContactArray() {
        Contact[] array = new Contact[contacts.size()];
        contacts.toArray(array);
        return array;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }
}
