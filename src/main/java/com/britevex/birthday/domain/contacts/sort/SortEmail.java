/*
 * Orders e-mail entries by ascending numeric type, then, for equal types, by address using
 * case-sensitive String ordering, so "B@x" sorts before "a@x".
 */
package com.britevex.birthday.domain.contacts.sort;

import com.britevex.birthday.domain.contacts.data.EMail;

import java.util.Comparator;

public class SortEmail implements Comparator<EMail> {
    @Override
    public int compare(EMail e1, EMail e2) {
        int t1 = e1.getType();
        int t2 = e2.getType();
        if (t1 < t2) return -1;
        else if (t1 > t2) return 1;

        String a1 = e1.getAddress();
        String a2 = e2.getAddress();

        return a1.compareTo(a2);
    }
}
