/*
 * Combines phone-number contacts with source contacts, then sets each resulting contact's display
 * name from the saved name-format preference. When source contacts exist, linkUnmerged first pairs
 * each source contact that has no links with phone contacts of the same given and family name,
 * storing link records in the local database; linkExisting then merges the phone contacts named by
 * each merged link into its source contact. The result lists source contacts first, then the phone
 * contacts no link absorbed; link records naming no phone contact are deleted.
 */
package com.britevex.contacts2.merge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.model.MergedContact;
import com.britevex.contacts2.fields.NameFormatter;
import com.britevex.contacts2.preferences.DisplayNamePrefs;
import com.britevex.contacts2.database.DataTable;
import com.britevex.contacts2.database.LinkDataTable;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.cursor.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContactMerger {

    public static List<Contact> mergeContacts(Context context, List<Contact> phoneNumberContacts, List<Contact> source) {
        // With no source contacts nothing is linked, and the phone contacts are only renamed and
        // returned.
        if (source.size() != 0) {
            phoneNumberContacts = linkExisting(context, phoneNumberContacts, source);
        }

        NameFormatter formatter = DisplayNamePrefs.loadDisplayName(context);
        for (Contact contact : phoneNumberContacts) {
            formatter.applyTo(contact);
        }

        return phoneNumberContacts;
    }

    private static List<Contact> findMatching(Contact contact, List<Contact> contacts) {
        List<Contact> result = new ArrayList<>();

        // The contact's own family and given names must be non-null, since they are lowercased
        // directly, while a candidate's missing name counts as empty. Example: Lee/ann matches
        // LEE/Ann under the default locale.
        String familyName = contact.getFamilyName().toLowerCase(Locale.getDefault());
        String givenName = contact.getGivenName().toLowerCase(Locale.getDefault());
        for (Contact candidate : contacts) {
            String candidateFamilyName = StringUtil.nullToEmpty(candidate.getFamilyName()).toLowerCase(Locale.getDefault());
            String candidateGivenName = StringUtil.nullToEmpty(candidate.getGivenName()).toLowerCase(Locale.getDefault());

            if ((familyName.equals(candidateFamilyName)) && (givenName.equals(candidateGivenName))) {
                result.add(candidate);
            }
        }

        return result;
    }

    public static List<Contact> excludeKnown(List<Contact> contacts, Set<String> ids) {
        // Only a capacity hint: with 5 contacts and 8 ids the difference is -3, so 10 is used.
        int maxSize = contacts.size() - ids.size();
        if (maxSize < 0) {
            maxSize = 10;
        }

        List<Contact> copy = new ArrayList<>(maxSize);
        for (Contact next : contacts) {
            // A contact is kept once, and only when none of its lookup keys is known.
            Iterator<String> keys = next.getLookupKeys().iterator();
            boolean known = false;
            while (keys.hasNext() && !known) {
                known = ids.contains(keys.next());
            }
            if (!known) {
                copy.add(next);
            }
        }
        return copy;
    }

    public static Map<String, Contact> indexByName(List<Contact> contacts) {
        Map<String, Contact> index = new HashMap<String, Contact>(contacts.size());
        for (Contact contact : contacts) {
            // A key shared by two contacts maps to the later one, since put replaces the earlier
            // entry.
            for (String key : contact.getLookupKeys()) {
                index.put(key, contact);
            }
        }

        return index;
    }

    private static void deleteMergeRecords(Context context, List<MergedContact> contacts) {
        // Returning early avoids opening the database when there is nothing to delete.
        if (contacts.isEmpty()) {
            return;
        }

        LocalDatabase database = new LocalDatabase();
        try {
            SQLiteDatabase store = database.getDatabase(context);
            for (MergedContact linkData : contacts) {
                DataTable.deleteDataById(store, linkData.getLocalId());
            }
        } finally {
            database.close();
        }
    }

    public static void markNotMerged(SQLiteDatabase store, Contact contact) {
        // Records that the contact was checked and left unmerged, both as a link-table row and on
        // the contact itself.
        MergedContact linkData = new MergedContact();
        linkData.setMergeState(MergedContact.MergeState.NOT_MERGED);
        linkData.setAndroidId(contact.getLocalId());
        LinkDataTable.insertLink(store, linkData);

        contact.addMergedContact(linkData);
    }

    public static void markMerged(SQLiteDatabase store, Contact contact, Contact mergeCandidate) {
        // Each call writes two rows keyed by the contact's local id: a NOT_MERGED one and a MERGED
        // one holding the candidate's lookup keys.
        markNotMerged(store, contact);

        MergedContact linkData = new MergedContact();
        linkData.setMergeState(MergedContact.MergeState.MERGED);
        linkData.setLookupKeys(mergeCandidate.getLookupKeys());
        linkData.setDisplayName(contact.getId());
        linkData.setAndroidId(contact.getLocalId());
        LinkDataTable.insertLink(store, linkData);
        contact.addMergedContact(linkData);
    }

    private static List<Contact> linkExisting(Context context, List<Contact> phoneNumberContacts, List<Contact> source) {
        List<Contact> result = new ArrayList<>(phoneNumberContacts.size());

        // Runs before the index is built; it writes link records for source contacts that have
        // none and attaches them to those contacts.
        linkUnmerged(context, phoneNumberContacts, source);

        // Keyed by lookup key, so a merged link finds its phone contact through any key it stored.
        Map<String, Contact> sourceByName = indexByName(phoneNumberContacts);

        List<MergedContact> toBeDeletedMergeRecords = new ArrayList<>();

        for (Contact contact : source) {
            List<MergedContact> links = contact.getSources();
            for (MergedContact linkData : links) {
                if (!linkData.isMerged()) {
                    continue;
                }

                for (String lookupKey : linkData.getLookupKeys()) {
                    Contact mergeCandidate = sourceByName.get(lookupKey);
                    // A stored key with no phone contact marks that link record for deletion.
                    if (mergeCandidate == null) {
                        toBeDeletedMergeRecords.add(linkData);
                    } else {
                        contact.mergeFromWithFlag(mergeCandidate, linkData.isFromAndroidContact());
                    }

                    // Removing the absorbed phone contact from the caller's list keeps it from
                    // being appended again below; the caller sees this change.
                    phoneNumberContacts.remove(mergeCandidate);
                }
            }
            // Stale records are deleted below, so the contact no longer holds them.
            for (MergedContact toBeDeleted : toBeDeletedMergeRecords) {
                contact.removeMergedContact(toBeDeleted);
            }
            result.add(contact);
        }

        // Phone contacts that no link absorbed follow all source contacts in the result.
        for (Contact contact : phoneNumberContacts) {
            result.add(contact);
        }

        // Deletion runs once, after every source contact has been processed.
        deleteMergeRecords(context, toBeDeletedMergeRecords);

        return result;
    }

    public static Set<String> collectIds(List<Contact> contacts) {
        Set<String> result = new HashSet<String>();
        for (Contact contact : contacts) {
            Iterable<String> androidKeys = contact.getAndroidKeys();
            for (String key : androidKeys) {
                result.add(key);
            }
        }

        return result;
    }

    private static void linkUnmerged(Context context, List<Contact> phoneNumberContacts, List<Contact> source) {
        List<Contact> unmerged = new ArrayList<>();

        for (Contact contact : source) {
            // Only contacts without any link are paired here; contacts that already have links are
            // left to linkExisting.
            if (!contact.hasSources()) {
                unmerged.add(contact);
            }
        }

        if (unmerged.isEmpty()) return;

        LocalDatabase database = new LocalDatabase();
        SQLiteDatabase store = database.getDatabase(context);
        try {
            Set<String> knownIds = collectIds(source);
            // Phone contacts whose lookup keys appear among the source contacts' android keys are
            // left out of the candidate pool.
            List<Contact> mergeCandidates = excludeKnown(phoneNumberContacts, knownIds);
            // One transaction covers every insert; if anything throws before
            // setTransactionSuccessful, endTransaction rolls them all back.
            store.beginTransaction();
            for (Contact contact : unmerged) {
                List<Contact> matchingMergeCandidates = findMatching(contact, mergeCandidates);
                // A contact with no name match is still recorded, as NOT_MERGED.
                if (matchingMergeCandidates.size() == 0) {
                    markNotMerged(store, contact);
                } else {
                    for (Contact mergeCandidate : matchingMergeCandidates) {
                        markMerged(store, contact, mergeCandidate);
                        // Removing the candidate from the pool stops it being paired with a later
                        // unmerged contact of the same name.
                        mergeCandidates.remove(mergeCandidate);
                    }
                }
            }

            store.setTransactionSuccessful();
        } finally {
            store.endTransaction();
            database.close();
        }
    }
}
