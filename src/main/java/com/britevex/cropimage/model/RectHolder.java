/*
 * Copies the given Rect's values into its own instance; getRect returns that instance, not a copy.
 */
package com.britevex.cropimage.model;

import android.graphics.Rect;

/**
 * Container class
 */
public class RectHolder {
    protected Rect rect = new Rect();

    public RectHolder(Rect rect) {
        this.rect.set(rect);
    }

    public Rect getRect() {
        return rect;
    }
}
