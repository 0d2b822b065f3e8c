/*
 * Static rectangle helpers for cropping: linear interpolation, the scale that fits one rectangle
 * into a fraction of another, scaling about the origin or the centre, and shifting a rectangle
 * back inside bounds.
 */
package com.britevex.cropimage;

import android.graphics.Rect;

import com.britevex.util.DisplayUtils;

public class CropGeometry {

    /**
     * t = 0 gives a and t = 1 gives b; t = 0.5, a = 10, b = 30 gives 20.
     */
    public static float lerp (float t, float a, float b)
    {
        return (b - a)*t + a;
    }

    /**
     * Takes the smaller axis ratio so that both sides fit. Example: a view of 800x600 at 0.5
     * becomes 400x300, and a crop of 200x100 gives ratios 2 and 3, so the result is 2. This is
     * float division, so a zero-sized crop gives Infinity or NaN rather than an exception.
     */
    public static float fitScale(Rect cropRect, Rect viewRect, float windowSizeScale) {
        float scaledViewWidth = viewRect.width()*windowSizeScale;
        float scaledViewHeight = viewRect.height()*windowSizeScale;

        float xStretch = scaledViewWidth / (float)cropRect.width();
        float yStretch = scaledViewHeight / (float)cropRect.height();

        float stretch = Math.min(xStretch,yStretch);

        return stretch;
    }

    public static void scaleRect(float stretch, Rect source, Rect target) {
        target.set(DisplayUtils.roundHalfAway(source.left*stretch),DisplayUtils.roundHalfAway(source.top*stretch),
                DisplayUtils.roundHalfAway(source.right*stretch),DisplayUtils.roundHalfAway(source.bottom*stretch));
    }

    /**
     * Right and bottom are pulled in first, then left and top are pushed out, so a rect larger
     * than the bounds keeps its left and top edges inside. Example: with bounds 0..100, a rect at
     * -10..140 moves to -50..100 and then to 0..150.
     */
    public static void clampInside(Rect rect, Rect bounds)
    {
        int diffx = rect.right > bounds.right ? bounds.right - rect.right : 0;
        int diffy = rect.bottom > bounds.bottom ? bounds.bottom - rect.bottom : 0;
        rect.offset(diffx,diffy);

        diffx = rect.left < bounds.left ? bounds.left - rect.left : 0;
        diffy = rect.top < bounds.top ? bounds.top - rect.top : 0;
        rect.offset(diffx,diffy);
    }

    /**
     * Example: source 10,10,30,30 at stretch 2 is shifted to -10..10, scaled to -20..20 and
     * shifted back to 0,0,40,40; the centre comes from integer division.
     */
    public static void scaleRectAroundCenter(float stretch, Rect source, Rect target) {
        int centerX = source.centerX();
        int centerY = source.centerY();

        target.set(source);
        target.offset(-centerX,-centerY);
        target.set(DisplayUtils.roundHalfAway(target.left*stretch),DisplayUtils.roundHalfAway(target.top*stretch),
                DisplayUtils.roundHalfAway(target.right*stretch),DisplayUtils.roundHalfAway(target.bottom*stretch));
        target.offset(centerX,centerY);
    }

    public static Rect interpolateRect(float t, Rect a, Rect b)
    {
        int left = DisplayUtils.roundHalfAway(lerp(t,a.left,b.left));
        int top = DisplayUtils.roundHalfAway(lerp(t,a.top,b.top));
        int right = DisplayUtils.roundHalfAway(lerp(t,a.right,b.right));
        int bottom = DisplayUtils.roundHalfAway(lerp(t,a.bottom,b.bottom));
        Rect result = new Rect(left,top,right,bottom);
        return result;
    }
}
