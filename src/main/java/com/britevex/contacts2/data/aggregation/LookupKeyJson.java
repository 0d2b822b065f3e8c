/*
 * Converts a set of lookup keys to and from a JSON array string so that it can be stored in a
 * single text column. NotificationData and MergedContact use it this way.
 */
package com.britevex.contacts2.data.aggregation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class LookupKeyJson {
    public static String emptyJson() {
        JSONArray json = new JSONArray();
        return json.toString();
    }

    public static String toJson(Set<String> lookupKeys) {
        JSONArray json = new JSONArray();
        if (lookupKeys==null) {
            return json.toString();
        }

        // Sorting makes the output depend only on the set's contents, e.g. {"b","a"} always gives
        // ["a","b"], so equal sets give equal strings.
        List<String> sortedList = new ArrayList<String>(lookupKeys.size());
        sortedList.addAll(lookupKeys);
        Collections.sort(sortedList);

        for (String lookupKey : sortedList) {
            json.put(lookupKey);
        }
        return json.toString();
    }

    public static Set<String> fromJson(String lookupKeysAsJson) {
        Set<String> result = new HashSet<String>();

        // A null input gives an empty set. Text that fails to parse also leaves the result empty,
        // since the constructor throws before any key is added.
        if (lookupKeysAsJson==null) {
            return result;
        }

        try {
            JSONArray lookupKeys = new JSONArray(lookupKeysAsJson);
            for (int i=0; i<lookupKeys.length(); i++) {
                String lookupKey = lookupKeys.getString(i);
                result.add(lookupKey);
            }
        }
        catch (JSONException e) {
        }

        return result;
    }
}
