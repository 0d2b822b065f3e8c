/*
 * Writes a builder value only when StringUtils.nullIfEmpty leaves it non-null, so an omitted key
 * leaves an update's column unchanged.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation.Builder;

import com.britevex.util.StringUtils;

public class DataMapping {
    public static void putValueIfPresent(Builder builder, String key, String value) {
        String safe = StringUtils.nullIfEmpty(value);
        if (safe != null)
            builder.withValue(key, safe);
    }
}
