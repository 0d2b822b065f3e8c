package com.britevex.birthday.domain.utils;

import android.content.Context;

import com.britevex.cursor.StringUtil;

public class TextUtils {


    /**
     * Upper cases the first letter of a String
     *
     * @param line the String to be capitalized
     * @return the same String, but with the first letter upper cased
     */
    public static String capitalize(String line) {
        // An empty string is returned unchanged; a null line throws, since length() is called
        // without a check. For example "anna" becomes "Anna".
        if (line.length() != 0) {
            String topchar = (String.valueOf(line.charAt(0))).toUpperCase();
            if (line.length() == 1) {
                line = topchar;
            } else {
                line = topchar + line.substring(1);
            }
        }
        return line;
    }

    /**
     * Loads the resource text and fills in its "${key}" placeholder with value.
     */
    public static String getString(Context context,int resourceId,String key,String value) {
        return replaceParam(key, value, context.getString(resourceId));
    }

    /**
     * Replaces all occurrences of substring1 with substring2 in a string.
     */
    public static String replaceAll(String substring1, String substring2, String text) {
        if (substring2 == null) {
            substring2 = "";
        }
        // If both strings are equal the loop would never end, so the replacement is skipped
        // entirely.
        if (!substring2.equals(substring1)) {
            // Repeats until no match is left, so matches formed by a replacement are also
            // replaced, e.g. "aab" with "ab"→"b" becomes "b". Runs once only when the
            // replacement itself contains the match.
            while (text.contains(substring1)) {
                text = text.replace(substring1, substring2);
                if (substring2.contains(substring1)) {
                    break;
                }
            }
        }
        return text;
    }

    public static String replaceParam(String key, int value, String text) {
        return replaceParam(key, Integer.toString(value), text);
    }

    public static String replaceParam(String key, String value, String text) {
        // The placeholder syntax is "${key}"; for key "age" the text "${age}" is replaced.
        String searchText = "${" + key + "}";

        // A null value removes the placeholder instead of inserting the word "null".
        value = StringUtil.nullToEmpty(value);

        // Skipped when the value equals the placeholder, since the loop below would then never
        // finish.
        if(!searchText.equals(value)) {
            text = text.replace(searchText,value);
            while (!value.contains(searchText) && text.contains(searchText)) {
                text = text.replace(searchText,value);
            }
        }

        return text;
    }

    /**
     * Replaces all occurrences of single quotes with two single quotes
     */
    public static String sqlQuote(String text) {
        if (text == null)
            return text;
        if (text.length() == 0)
            return text;
        if (text.indexOf("'") == -1)
            return text;

        // Each quote is doubled so the text can sit inside an SQL string literal, e.g. O'Neil
        // becomes O''Neil.
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            buffer.append(text.charAt(i));
            if (text.charAt(i) == '\'')
                buffer.append('\'');
        }

        return buffer.toString();
    }


}
