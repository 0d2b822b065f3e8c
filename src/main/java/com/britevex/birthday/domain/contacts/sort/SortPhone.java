/*
 * Orders phone entries by ascending numeric type, then, within one type, by the number string
 * compared character by character.
 */
package com.britevex.birthday.domain.contacts.sort;

import com.britevex.birthday.domain.contacts.data.Phone;

import java.util.Comparator;

public class SortPhone implements Comparator<Phone> {

    @Override
    public int compare(Phone o1, Phone o2) {
        int t1 = o1.getType();
        int t2 = o2.getType();
        // Comparing with < and > rather than returning t1 - t2 avoids int overflow for extreme
        // type values.
        if (t1 < t2) return -1;
        else if (t1 > t2) return 1;

        String n1 = o1.getNumber();
        String n2 = o2.getNumber();
        return n1.compareTo(n2);
    }
}
