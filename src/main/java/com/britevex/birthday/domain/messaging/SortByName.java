/*
 * Orders messages by name, case-insensitively and ascending: after the crossed variable names, it
 * compares lhs to rhs.
 */
package com.britevex.birthday.domain.messaging;

import java.util.Comparator;

public class SortByName implements Comparator<UserMessage> {
    @Override
    public int compare(UserMessage lhs, UserMessage rhs) {
        String name1 = rhs.getName().toLowerCase();
        String name2 = lhs.getName().toLowerCase();
        return name2.compareTo(name1);
    }

}
