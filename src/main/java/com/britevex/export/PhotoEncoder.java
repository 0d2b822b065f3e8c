package com.britevex.export;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a contact photo as JPEG bytes for a vCard PHOTO property.
 */
public class PhotoEncoder {
    /**
     * Returns null for a null bitmap or when the bitmap cannot be compressed.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) return null;
        return stream.toByteArray();
    }
}
