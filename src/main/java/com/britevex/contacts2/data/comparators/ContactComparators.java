/*
 * Supplies raw Comparators for ContactInfo that order contacts by birthday, name fields or rank,
 * and comparatorFor picks one by integer key. Each comparator casts its Object arguments to
 * ContactInfo and hands them to its own compareContacts. Ties fall through to further keys, often
 * the sort name and then the id-based comparator held in a shared static field. Two static
 * helpers, compareDates and compareBirthdays, hold the null handling used by the birthday
 * comparators: a missing date sorts after a present one. The helpers return SortOrder values,
 * while the String compareTo steps can return any magnitude.
 */
package com.britevex.contacts2.data.comparators;

import com.britevex.date.FlexibleDate;

import java.util.Comparator;
import java.util.Locale;

import org.joda.time.LocalDate;

public class ContactComparators {
    static BirthdayWithYearComparator birthdayWithYearComparator = new BirthdayWithYearComparator();
    static BirthdayWithoutYearComparator birthdayWithoutYearComparator = new BirthdayWithoutYearComparator();
    /**
     * Shared instance used as the final tie-break by the birthday and rank comparators; it orders
     * by lowercase id and then by sort name.
     */
    static GivenNameFirstComparator givenNameComparator = new GivenNameFirstComparator();
    /**
     * Used by FamilyNameFirstComparator for its given-name step.
     */
    static FullNameComparator fullNameComparator = new FullNameComparator();
    /**
     * Used by FullNameComparator for its family-name step.
     */
    static FamilyNameFirstComparator familyNameComparator = new FamilyNameFirstComparator();
    static BirthdayComparator dateComparator = new BirthdayComparator();
    static ReverseBirthdayComparator reverseDateComparator = new ReverseBirthdayComparator();
    static ReverseRankComparator reverseRankComparator = new ReverseRankComparator();
    static RankComparator rankComparator = new RankComparator();

    /**
     * A null date sorts after any date, and two nulls are EQUAL. Otherwise both dates go through
     * FlexibleDate.formatLocalDatabase and the resulting strings are compared character by
     * character. The order is therefore that of the formatted text, and a nonzero result is not
     * limited to -1 or 1.
     */
    public static int compareDates(LocalDate date1, LocalDate date2) {
        if ((date1 == null) && (date2 == null))
            return SortOrder.EQUAL;

        if (date1 == null)
            return SortOrder.GREATER;

        if (date2 == null)
            return SortOrder.LESS;

        String ln1 = FlexibleDate.formatLocalDatabase(date1, true);
        String ln2 = FlexibleDate.formatLocalDatabase(date2, true);

        return ln1.compareTo(ln2);
    }

    /**
     * Uses the same null rule as compareDates. When both dates are present, the smaller precision
     * value sorts first: precisions 1 and 3 give LESS, and 3 and 1 give GREATER.
     */
    public static int compareBirthdays(LocalDate date1, LocalDate date2, int precision1, int precision2) {
        if ((date1 == null) && (date2 == null))
            return SortOrder.EQUAL;

        if (date1 == null)
            return SortOrder.GREATER;

        if (date2 == null)
            return SortOrder.LESS;

        // Both dates present: the order comes from the precision values alone
        if (precision1 == precision2)
            return SortOrder.EQUAL;

        return (precision1 < precision2) ? SortOrder.LESS : SortOrder.GREATER;
    }

    /**
     * Returns a new comparator on each call for keys 0 to 8, not one of the shared static fields.
     * Any other key leaves c unset and returns null, so callers must handle a null result.
     */
    public static Comparator<ContactInfo> comparatorFor(int sortKey) {
        Comparator<ContactInfo> c = null;
        switch (sortKey) {
            case 0:
                c = new BirthdayWithYearComparator();
                break;
            case 1:
                c = new BirthdayWithoutYearComparator();
                break;
            case 2:
                c = new BirthdayComparator();
                break;
            case 3:
                c = new ReverseBirthdayComparator();
                break;
            case 4:
                c = new GivenNameFirstComparator();
                break;
            case 5:
                c = new FamilyNameFirstComparator();
                break;
            case 6:
                c = new FullNameComparator();
                break;
            case 7:
                c = new ReverseRankComparator();
                break;
            case 8:
                c = new RankComparator();
                break;
        }
        return c;
    }

    /**
     * Orders by date precision through compareBirthdays, with contacts that have no birthday last.
     * Ties go to the sort name and then to the id-based comparator.
     */
    public static class BirthdayWithYearComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            int result = compareBirthdays(contact1.getBirthday(), contact2.getBirthday(), contact1.getDatePrecision(), contact2.getDatePrecision());
            if (result == SortOrder.EQUAL) {
                // getSortName returns an EventKind, so this compareTo follows the enum's
                // declaration order. The other comparators use the sort name the same way.
                result = contact1.getSortName().compareTo(contact2.getSortName());
                if (result == SortOrder.EQUAL)
                    result = givenNameComparator.compareContacts(contact1, contact2);
            }
            return result;
        }

        /**
         * As a raw Comparator this accepts any Object, and an argument that is not a ContactInfo
         * fails with ClassCastException.
         */
        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class BirthdayWithoutYearComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            LocalDate ln1 = contact1.getBirthday();
            LocalDate ln2 = contact2.getBirthday();

            // Dates and precisions are passed swapped, so the larger precision sorts first and
            // contacts without a birthday come first. If contact1 has no birthday, ln1 is the
            // second date argument and the result is LESS.
            int result = compareBirthdays(ln2, ln1, contact2.getDatePrecision(), contact1.getDatePrecision());

            if (result == SortOrder.EQUAL) {
                result = contact1.getSortName().compareTo(contact2.getSortName());
                if (result == SortOrder.EQUAL)
                    result = givenNameComparator.compareContacts(contact1, contact2);
            }
            return result;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class BirthdayComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {

            // Dates are ordered by their formatted text through compareDates, with birthday-less
            // contacts last. Ties go to the sort name and then to the id-based comparator.
            int result = compareDates(contact1.getBirthday(), contact2.getBirthday());

            if (result == SortOrder.EQUAL) {
                result = contact1.getSortName().compareTo(contact2.getSortName());
                if (result == SortOrder.EQUAL)
                    result = givenNameComparator.compareContacts(contact1, contact2);
            }
            return result;

        }


        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class ReverseBirthdayComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            LocalDate ln1 = contact1.getBirthday();
            LocalDate ln2 = contact2.getBirthday();

            // The swapped arguments reverse the date order and put contacts without a birthday
            // first.
            int result = compareDates(ln2, ln1);

            if (result == SortOrder.EQUAL) {
                result = contact1.getSortName().compareTo(contact2.getSortName());
                if (result == SortOrder.EQUAL)
                    result = givenNameComparator.compareContacts(contact1, contact2);
            }
            return result;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class FamilyNameFirstComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            // Keys in order are lowercase family name (missing ones last), lowercase given name,
            // then sort name.
            int result = compareFamilyNames(contact1, contact2);

            // compareFullNames compares given names only, so the sort name below is the last
            // tie-break.
            if (result == SortOrder.EQUAL)
                result = fullNameComparator.compareFullNames(contact1, contact2);

            if (result == SortOrder.EQUAL)
                result = contact1.getSortName().compareTo(contact2.getSortName());

            return result;
        }

        /**
         * Case is folded with the default locale before a plain String compareTo, so "smith" and
         * "Smith" tie. FullNameComparator also calls this method for its second key.
         */
        public int compareFamilyNames(ContactInfo contact1, ContactInfo contact2) {
            String ln1 = contact1.getFamilyName();
            String ln2 = contact2.getFamilyName();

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
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class GivenNameFirstComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            // The primary key is getId, lowercased with the default locale, with null ids last.
            // Equal ids then fall to the sort name.
            String ln1 = contact1.getId();
            String ln2 = contact2.getId();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            int result = ln1.compareTo(ln2);

            if (result == SortOrder.EQUAL) result = contact1.getSortName().compareTo(contact2.getSortName());
            return result;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class FullNameComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
            // Keys in order are lowercase given name (missing ones last), lowercase family name
            // through the shared FamilyNameFirstComparator, then sort name.
            String ln1 = contact1.getGivenName();
            String ln2 = contact2.getGivenName();

            if ((ln1 == null) && (ln2 == null))
                return SortOrder.EQUAL;

            if (ln1 == null)
                return SortOrder.GREATER;

            if (ln2 == null)
                return SortOrder.LESS;

            ln1 = ln1.toLowerCase(Locale.getDefault());
            ln2 = ln2.toLowerCase(Locale.getDefault());

            int result = ln1.compareTo(ln2);

            if (result == SortOrder.EQUAL) {
                result = familyNameComparator.compareFamilyNames(contact1, contact2);
            }

            if (result == SortOrder.EQUAL)
                result = contact1.getSortName().compareTo(contact2.getSortName());

            return result;
        }

        /**
         * Compares given names only, with no tie-breaks, so FamilyNameFirstComparator can apply
         * its own family, given, then sort-name sequence.
         */
        public int compareFullNames(ContactInfo contact1, ContactInfo contact2) {
            String ln1 = contact1.getGivenName();
            String ln2 = contact2.getGivenName();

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
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class ReverseRankComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {

            int contact1Rank = contact1.getRank();
            int contact2Rank = contact2.getRank();

            // A lower rank sorts first: ranks 2 and 5 give LESS. Explicit comparisons are used
            // because subtracting ints could overflow the result.
            int result = (contact1Rank == contact2Rank) ? SortOrder.EQUAL : (contact1Rank < contact2Rank) ? SortOrder.LESS : SortOrder.GREATER;

            // Equal ranks fall to the id-based comparator, which ends with the sort name.
            if (result == SortOrder.EQUAL)
                result = givenNameComparator.compareContacts(contact1, contact2);

            return result;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;

    public static class RankComparator implements Comparator {
        public int compareContacts(ContactInfo contact1, ContactInfo contact2) {

            int contact1Rank = contact1.getRank();
            int contact2Rank = contact2.getRank();

            // The signs are inverted compared with ReverseRankComparator, so a higher rank sorts
            // first: ranks 2 and 5 give GREATER.
            int result = (contact1Rank == contact2Rank) ? SortOrder.EQUAL : (contact1Rank < contact2Rank) ? SortOrder.GREATER : SortOrder.LESS;

            if (result == SortOrder.EQUAL)
                result = givenNameComparator.compareContacts(contact1, contact2);

            return result;
        }

        @Override
        public int compare(Object object1, Object object2) {
            return this.compareContacts((ContactInfo) object1, (ContactInfo) object2);
        }
    }

    ;


}
