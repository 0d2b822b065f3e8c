package com.britevex.cropimage.model;

/**
 * Distance the whole crop area is dragged by, in view pixels.
 */
public class CropMoveEvent {
    protected float deltaX;
    protected float deltaY;

    public CropMoveEvent(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }
}
