package com.britevex.cropimage.model;

import android.graphics.Rect;

/**
 * Container class to hold the status of a rect
 */
public class RectSnapshot {
    /**
     * Values are copied in, so the snapshot keeps the rect as it was at construction.
     */
    protected Rect rect = new Rect();

    public RectSnapshot(Rect rect) {
        this.rect.set(rect);
    }
}
