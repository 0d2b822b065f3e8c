package com.britevex.cropimage.model;

import android.graphics.Bitmap;

/**
 * Container for holding a Bitmap
 */
public class BitmapHolder {
    /**
     * Null until a subclass assigns it; this class never sets it.
     */
    protected Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
