/*
 * Provides three raw Comparators over NamedContact, plus a per-instance selector that picks one
 * from a string sort key. Each comparator folds case with the default locale and puts null keys
 * last. Shared static instances let FamilyNameComparator reuse the display-name comparison and
 * DisplayNameComparator reuse the family-name comparison. setSortKey stores the key and
 * getComparator reads it, so the key must be set before the comparator is fetched; an unknown key
 * falls back to the default.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.contacts2.fields.NamedContact;

import java.util.Comparator;
import java.util.Locale;

public class ContactNameComparators {
    /**
     * These are the keys that getComparator matches with String.equals.
     */
    public static String SORT_BY_DISPLAY_NAME = "byDisplayNameAscending";
    public static String SORT_BY_FAMILY_NAME = "byFamilyNameAscending";
    public static String SORT_BY_GIVEN_NAME = "byGivenNameAscending";

    /**
     * These shared instances are returned by getComparator and used for cross-class tie-breaks.
     * They hold no fields, so one instance can serve any number of sorts.
     */
    static GivenNameComparator givenNameComparator = new GivenNameComparator();
    static DisplayNameComparator displayNameComparator = new DisplayNameComparator();
    static FamilyNameComparator familyNameComparator = new FamilyNameComparator();

    /**
     * Starts as the display-name key, so calling getComparator without setSortKey yields
     * givenNameComparator.
     */
    String sortKey = SORT_BY_DISPLAY_NAME;

    public static class GivenNameComparator implements Comparator {

        /**
         * Orders by lowercase id with nulls last and has no further tie-break, so contacts with
         * equal ids compare as equal.
         */
        public int compareGivenNames(NamedContact namedContact1, NamedContact namedContact2) {
            String ln1 = namedContact1.getId();
            String ln2 = namedContact2.getId();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            return ln1.compareTo(ln2);
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareGivenNames((NamedContact) object1, (NamedContact) object2);
        }
    }

    ;

    public static class DisplayNameComparator implements Comparator {
        /**
         * Keys are lowercase given name, then family name through the shared FamilyNameComparator.
         * For example, "ann Lee" sorts before "Ann Moss" because the given names tie after
         * lowercasing.
         */
        public int compareContacts(NamedContact namedContact1, NamedContact namedContact2) {
            String ln1 = namedContact1.getGivenName();
            String ln2 = namedContact2.getGivenName();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            int result = ln1.compareTo(ln2);

            if (result == SortOrder.EQUAL)
                result = familyNameComparator.compareFamilyNames(namedContact1, namedContact2);

            return result;
        }

        /**
         * Compares given names only; FamilyNameComparator uses it as its tie-break.
         */
        public int compareDisplayNames(NamedContact namedContact1, NamedContact namedContact2) {
            String ln1 = namedContact1.getGivenName();
            String ln2 = namedContact2.getGivenName();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            int result = ln1.compareTo(ln2);

            return result;
        }


        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((NamedContact) object1, (NamedContact) object2);
        }
    }

    ;

    public static class FamilyNameComparator implements Comparator {

        public int compareContacts(NamedContact namedContact1, NamedContact namedContact2) {
            int result = compareFamilyNames(namedContact1, namedContact2);

            if (result == SortOrder.EQUAL) result = ContactNameComparators.displayNameComparator.compareDisplayNames(namedContact1, namedContact2);
            return result;
        }

        /**
         * A null family name sorts last. When both are null the result is EQUAL, so the caller's
         * tie-break decides.
         */
        public int compareFamilyNames(NamedContact namedContact1, NamedContact namedContact2) {
            String ln1 = namedContact1.getFamilyName();
            String ln2 = namedContact2.getFamilyName();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            return ln1.compareTo(ln2);
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((NamedContact) object1, (NamedContact) object2);
        }
    }

    ;

    /**
     * Accepts any string. A null key makes getComparator throw, because it calls equals on this
     * field.
     */
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Maps the display-name key to givenNameComparator (which orders by id), the family-name key
     * to familyNameComparator and the given-name key to displayNameComparator. Any other key
     * returns givenNameComparator.
     */
    public Comparator<NamedContact> getComparator() {
        if (this.sortKey.equals(SORT_BY_DISPLAY_NAME)) {
            return givenNameComparator;

        } else if (this.sortKey.equals(SORT_BY_FAMILY_NAME)) {
            return familyNameComparator;

        } else if (this.sortKey.equals(SORT_BY_GIVEN_NAME)) {
            return displayNameComparator;

        } else
            return givenNameComparator;
    }


}
