package com.britevex.cursor;

/**
 * Makes text usable as a file name on the external storage.
 */
public class FileNameUtil {
    /**
     * Replaces the characters that FAT and Android file names do not allow (/ \ : * ? " < > |
     * and control characters) by '_' and trims the result. For example, "A/B: C" becomes "A_B_ C".
     */
    public static String sanitize(String name) {
        StringBuilder result = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            if (c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0) {
                result.append('_');
            } else {
                result.append(c);
            }
        }
        return result.toString().trim();
    }
}
