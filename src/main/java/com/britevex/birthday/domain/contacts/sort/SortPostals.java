/*
 * Orders postal addresses by ascending numeric type, then, for equal types, by formatted address
 * text.
 */
package com.britevex.birthday.domain.contacts.sort;

import com.britevex.birthday.domain.contacts.data.StructuredPostal;

import java.util.Comparator;

public class SortPostals implements Comparator<StructuredPostal> {

    @Override
    public int compare(StructuredPostal o1, StructuredPostal o2) {
        int t1 = o1.getType();
        int t2 = o2.getType();
        // Explicit comparison instead of subtraction keeps the sign right even when the type
        // values are far apart.
        if (t1 < t2) return -1;
        else if (t1 > t2) return 1;

        String n1 = o1.getFormattedAddress();
        String n2 = o2.getFormattedAddress();
        return n1.compareTo(n2);
    }
}
