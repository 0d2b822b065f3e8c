package com.britevex.cursor;

import java.util.Random;

/**
 * Makes random file names of lower-case letters and digits; FileUtil retries until a name is
 * not yet taken.
 */
public class NameGenerator {
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private final Random random = new Random();

    public String randomString(int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return result.toString();
    }
}
