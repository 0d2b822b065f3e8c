/*
 * Small helpers for sets: copying an array into a set, testing two sets for a shared element, and
 * turning sets of Long or String into arrays.
 */
package com.britevex.cursor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SetUtil {

    public static void addAllTo(HashSet<String> files, String[] directoryFiles) {
        // A null array adds nothing; duplicate names collapse into one set entry.
        if (directoryFiles!=null) {
            for (String filename : directoryFiles)
                files.add(filename);
        }
    }

    public static <T> boolean containsAny(Set<T> a, Set<T> b) {
        // Only the local references are swapped, so the loop walks the smaller set; with sizes
        // 1000 and 3 that means at most 3 lookups, and the caller's sets are unchanged.
        if (a.size()>b.size()) {
            // swap
            Set<T> c=a;
            a = b;
            b = c;
        }

        // run through the smaller set
        for (T element : a)
        {
            if (b.contains(element)) return true;
        }

        return false;
    }

    public static long[] toLongArray(Set<Long> values) {
        // Element order follows the set's iterator, so it is unspecified for a HashSet.
        long [] eventIds = new long[values.size()];
        Iterator<Long> iterator = values.iterator();
        int counter = 0;
        while (iterator.hasNext()) {
            eventIds[counter] = iterator.next().longValue();
            counter++;
        }
        return eventIds;
    }

    public static String[] toStringArray(Set<String> values) {
        // Null in gives null out; an empty set gives an empty array.
        if (values==null) return null;

        String [] selectedCalendars = new String[values.size()];
        int counter = 0;
        for (String name:values) {
            selectedCalendars[counter] = name;
            counter++;
        }
        return selectedCalendars;
    }
}
