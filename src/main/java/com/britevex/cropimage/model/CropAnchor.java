/*
 * A fixed x, y position with a DragMode; there are no setters, so the constructor's values are
 * only read afterwards.
 */
package com.britevex.cropimage.model;

import com.britevex.cropimage.crop.DragMode;

public class CropAnchor {
    protected float x;
    protected float y;
    protected DragMode bounds;

    public CropAnchor(float x, float y, DragMode bounds) {
        this.x = x;
        this.y = y;
        this.bounds = bounds;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public DragMode getBounds() {
        return bounds;
    }
}
