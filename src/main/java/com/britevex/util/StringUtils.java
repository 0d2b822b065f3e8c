package com.britevex.util;

public class StringUtils
{
    /**
     * Turns "" into null; other values are returned unchanged.
     */
    public static String nullIfEmpty(String text)
    {
        String result = text;
        if ( result != null )
        {
            if ( result.isEmpty() )
            {
                result = null;
            }
        }
        return result;
    }

    public static String replacePlaceholder(String placeholder, int value, String text)
    {
        return replacePlaceholder(placeholder, Integer.toString(value), text);
    }

    public static String replacePlaceholder(String placeholder, String value, String text)
    {
        String result = text;

        String search = "${" + placeholder + "}";
        String replace = value;
        // Repeats until no placeholder remains, e.g. "${n}" in "a${n}b" with "5" gives "a5b"; a
        // value that itself contains the placeholder is put in once.
        result = result.replace(search, replace);
        while ( !replace.contains(search) && result.contains(search) )
        {
            result = result.replace(search, replace);
        }

        return result;
    }

    /**
     * Turns null into ""; other values are returned unchanged.
     */
    public static String emptyIfNull(String value)
    {
        if ( value == null )
        {
            value = "";
        }
        return value;
    }

}
