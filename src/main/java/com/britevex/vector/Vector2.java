/*
 * A two-component float vector with length, scaling and normalization. normalize scales by the
 * reciprocal of the length, and setLength reuses it by normalizing first and then scaling to the
 * requested length.
 */
package com.britevex.vector;

public class Vector2 {
    protected float[] components = new float[2];

    public Vector2() {
    }

    /**
     * The argument sets y to 1/length with x fixed at 1, not the vector's length, and normalize
     * then makes a unit vector; for 2 it becomes (1, 0.5), then about (0.894, 0.447).
     */
    public Vector2(final float length) {
        components[0] = 1;
        components[1] = components[0] / length;
        normalize();
    }

    public Vector2(final float x, final float y) {
        components[0] = x;
        components[1] = y;
    }

    public float length() {
        return (float) Math.sqrt(components[0] * components[0] + components[1] * components[1]);
    }

    public void scale(final float scaleFactor) {
        components[0] *= scaleFactor;
        components[1] *= scaleFactor;
    }

    public void normalize() {
        scale(1.0f / length());
    }

    public void setLength(final float length) {
        normalize();
        scale(length);
    }

    public float getX() {
        return components[0];
    }

    public float getY() {
        return components[1];
    }
}
