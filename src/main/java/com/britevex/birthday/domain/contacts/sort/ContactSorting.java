/*
 * Keeps the chosen contact ordering as a string key and returns the matching comparator, which
 * compares display, family or given name ignoring case, with null names last. The family-name and
 * given-name orders each break ties with the other. The choice is set either by key or by list
 * index, with indices 0 to 2 mapping to display, family and given name.
 */
package com.britevex.birthday.domain.contacts.sort;

import com.britevex.R;

import android.content.res.Resources;

import com.britevex.birthday.domain.contacts.DisplayNameInterface;

import java.util.Comparator;

public class ContactSorting {
    /**
     * Keys naming each ordering; getComparator, getSelectedIndex and select translate between
     * these keys, comparators and list indices.
     */
    public static String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
    public static String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";
    public static String BY_GIVEN_NAME_ASC = "byGivenNameAscending";

    public static class byDisplayNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface c1, DisplayNameInterface c2) {
            String o1 = c1.getDisplayName();
            String o2 = c2.getDisplayName();

            // Null names sort after any non-null name; for example (null, "Ann") returns 1, so
            // "Ann" comes first, and two nulls are equal.
            if ((o1 == null) && (o2 == null)) return 0;
            else if (o1 == null) return 1;
            else if (o2 == null) return -1;
            return o1.toLowerCase().compareTo(o2.toLowerCase());
        }
    }

    public static class byGivenNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface c1, DisplayNameInterface c2) {
            String o1 = c1.getGivenName();
            String o2 = c2.getGivenName();

            int result;
            // Both names null counts as a tie, so the family name decides for that pair.
            if ((o1 == null) && (o2 == null)) result = 0;
            else if (o1 == null) result = 1;
            else if (o2 == null) result = -1;
            else result = o1.toLowerCase().compareTo(o2.toLowerCase());

            // A given-name tie, such as two "Ann" entries, is settled by family name; calling the
            // non-fallback variant keeps the two comparators from calling each other forever.
            if (result == 0)
                result = byFamilyNameAsc.compareWithoutFallback(c1, c2);

            return result;
        }

        /**
         * Same given-name ordering but without the family-name tiebreak, so byFamilyNameAscending
         * can use it as its own tiebreak.
         */
        public int compareWithoutFallback(DisplayNameInterface c1, DisplayNameInterface c2) {
            String o1 = c1.getGivenName();
            String o2 = c2.getGivenName();

            int result;
            if ((o1 == null) && (o2 == null)) return 0;
            else if (o1 == null) result = 1;
            else if (o2 == null) result = -1;
            else result = o1.toLowerCase().compareTo(o2.toLowerCase());
            return result;
        }

    }

    public static class byFamilyNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface c1, DisplayNameInterface c2) {
            int result = compareWithoutFallback(c1, c2);
            if (result == 0)
                result = byGivenNameAsc.compareWithoutFallback(c1, c2);
            return result;
        }

        public int compareWithoutFallback(DisplayNameInterface c1, DisplayNameInterface c2) {
            String o1 = c1.getFamilyName();
            String o2 = c2.getFamilyName();

            int result;
            if ((o1 == null) && (o2 == null)) return 0;
            else if (o1 == null) result = 1;
            else if (o2 == null) result = -1;
            else result = o1.toLowerCase().compareTo(o2.toLowerCase());
            return result;
        }
    }

    /**
     * Shared instances; the comparators hold no state, so the same objects serve every
     * ContactSorting.
     */
    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();

    /**
     * Display-name order applies until select or setSelected changes it.
     */
    String selected = BY_DISPLAY_NAME_ASC;

    public Comparator<DisplayNameInterface> getComparator() {
        // An unrecognized key falls back to display-name order, matching index 0 in
        // getSelectedIndex.
        if (selected.equals(BY_DISPLAY_NAME_ASC))
            return byDisplayNameAsc;
        else if (selected.equals(BY_FAMILY_NAME_ASC))
            return byFamilyNameAsc;
        else if (selected.equals(BY_GIVEN_NAME_ASC))
            return byGivenNameAsc;
        else return byDisplayNameAsc;
    }

    public String getSelected() {
        return selected;
    }

    public int getSelectedIndex()
    {
        int index = 0;
        if (selected.equals(BY_DISPLAY_NAME_ASC))
            index = 0;
        else if (selected.equals(BY_FAMILY_NAME_ASC))
            index = 1;
        else if (selected.equals(BY_GIVEN_NAME_ASC))
            index = 2;
        return index;
    }

    public String[] getTexts(Resources res) {
        // Entry order must match the indices used by select and getSelectedIndex: 0 display, 1
        // family, 2 given name.
        String[] items = new String[3];
        items[0] = res.getString(R.string.event_sorting_by_display_name_asc);
        items[1] = res.getString(R.string.event_sorting_by_family_name_asc);
        items[2] = res.getString(R.string.event_sorting_by_given_name_asc);
        return items;
    }

    public void select(int index) {
        // Indices outside 0 to 2 leave the current selection unchanged.
        switch (index) {
            case 0:
                selected = BY_DISPLAY_NAME_ASC;
                break;
            case 1:
                selected = BY_FAMILY_NAME_ASC;
                break;
            case 2:
                selected = BY_GIVEN_NAME_ASC;
                break;
        }
    }

    /**
     * Any string is accepted; one that matches no key behaves as display-name order, while null
     * makes getComparator and getSelectedIndex throw NullPointerException.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

}
