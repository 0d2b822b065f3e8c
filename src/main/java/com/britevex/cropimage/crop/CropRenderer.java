package com.britevex.cropimage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import static com.britevex.cropimage.crop.DragMode.*;

/**
 * Draws the bitmap, the crop frame with its handles highlighted for the current drag mode, and
 * optional debug overlays.
 */
public class CropRenderer {
    protected Bitmap bitmap;
    protected Paint bitmapPaint = new Paint();
    protected Rect bitmapBounds = new Rect();
    protected Rect sourceRect = new Rect();
    protected Rect destRect = new Rect();

    protected Rect cropRect = new Rect();
    protected Paint handlePaint = new Paint();
    protected float strokeWidth = 2;
    protected Paint activePaint = new Paint();
    protected boolean overlayEnabled = false;
    protected Context context;
    protected Rect outerRect = new Rect();

    protected List<Rect> firstRects = new ArrayList<>();
    protected List<Rect> secondRects = new ArrayList<>();

    protected DragMode mode = NONE;

    protected Paint outerPaint = new Paint();
    protected Paint firstPaint = new Paint();
    protected Paint secondPaint = new Paint();

    protected boolean enabled = true;

    public CropRenderer(Context context) {
        this.context = context;
        initPaints();
    }

    /**
     * Draw the cropping rectangle, including anchor points for moving/resizing it.
     * @param canvas Canvas to draw onto
     */
    private void drawCropFrame(Canvas canvas) {
        // Inset left/right/top/bottom values used for the handle line segments.
        int inset = 16;
        // The inner starting and ending point for the handle line segment
        int x1 = cropRect.left + inset;
        int x2 = cropRect.right - inset;
        int y1 = cropRect.top + inset;
        int y2 = cropRect.bottom - inset;

        // Determine the color for the crop frame's top handle
        Paint p1 = choosePaintForAll(MOVE_RECTANGLE, MOVE_EDGE_1, MOVE_CORNER_1, MOVE_CORNER_2);
        // Determine the color for the crop frame's right handle
        Paint p2 = choosePaintForAll(MOVE_RECTANGLE, MOVE_EDGE_2, MOVE_CORNER_2, MOVE_CORNER_3);
        // Determine the color for the crop frame's bottom handle
        Paint p3 = choosePaintForAll(MOVE_RECTANGLE, MOVE_EDGE_3, MOVE_CORNER_3, MOVE_CORNER_4);
        // Determine the color for the crop frame's left handle
        Paint p4 = choosePaintForAll(MOVE_RECTANGLE, MOVE_EDGE_4, MOVE_CORNER_4, MOVE_CORNER_1);

        // Draw the top handle
        canvas.drawLine(x1, cropRect.top, x2, cropRect.top, p1);
        // Draw the bottom handle
        canvas.drawLine(x1, cropRect.bottom, x2, cropRect.bottom, p3);
        // Draw the left handle
        canvas.drawLine(cropRect.left, y1, cropRect.left, y2, p4);
        // Draw the right handle
        canvas.drawLine(cropRect.right, y1, cropRect.right, y2, p2);

        // Determine the color of corner mark for the top-left corner
        Paint p5 = choosePaint(MOVE_RECTANGLE, MOVE_CORNER_1);
        // Determine the color of corner mark for the top-right corner
        Paint p6 = choosePaint(MOVE_RECTANGLE, MOVE_CORNER_2);
        // Determine the color of corner mark for the bottom-right corner
        Paint p7 = choosePaint(MOVE_RECTANGLE, MOVE_CORNER_3);
        // Determine the color of corner mark for the bottom-left corner
        Paint p8 = choosePaint(MOVE_RECTANGLE, MOVE_CORNER_4);

        // Draw a corner mark for the top-left corner
        drawCornerMark(canvas, cropRect.left,  cropRect.top,       12,  12, p5);
        // Draw a corner mark for the top-right corner
        drawCornerMark(canvas, cropRect.right, cropRect.top,      -12,  12, p6);
        // Draw a corner mark for the bottom-right corner
        drawCornerMark(canvas, cropRect.right, cropRect.bottom,  -12, -12, p7);
        // Draw a corner mark for the bottom-left corner
        drawCornerMark(canvas, cropRect.left,  cropRect.bottom,   12, -12, p8);
    }

    private void drawOverlays(Canvas canvas) {
        canvas.drawRect(outerRect, outerPaint);

        for (Rect rect : firstRects) {
            canvas.drawRect(rect, firstPaint);
        }

        for (Rect rect : secondRects) {
            canvas.drawRect(rect, secondPaint);
        }
    }

    /**
     * Choose the paint based on the current mode.
     * @param bitmapPredicate   A mode in which the active paint is used.
     * @param activePredicate   Another mode in which the active paint is used.
     * @return                  The active paint if the current mode matches one of the given modes,
     *                          otherwise the handle paint.
     */
    protected Paint choosePaint(DragMode bitmapPredicate, DragMode activePredicate) {
        // Later checks win, but every match gives activePaint, so the result is activePaint
        // whenever the mode equals any argument.
        Paint first = mode.equals(bitmapPredicate)? activePaint: handlePaint;
        return mode.equals(activePredicate)? activePaint: first;
    }

    protected Paint choosePaintForAll(DragMode bitmapPredicate, DragMode activePredicate1, DragMode activePredicate2, DragMode activePredicate3) {
        Paint first = mode.equals(bitmapPredicate)? activePaint: handlePaint;

        Paint second = mode.equals(activePredicate1)? activePaint: first;
        Paint third = mode.equals(activePredicate2)? activePaint: second;
        return mode.equals(activePredicate3)? activePaint: third;
    }

    public Rect setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        // A null bitmap returns null and keeps the old bitmapBounds.
        if (bitmap == null) return null;

        this.bitmapBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return this.bitmapBounds;
    }

    /**
     * Initialize all paint objects.
     * Adjust the values here to change the colors or the stroke width.
     */
    protected void initPaints() {
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        handlePaint.setColor(Color.YELLOW);
        handlePaint.setStrokeWidth(strokeWidth);
        handlePaint.setAntiAlias(true);

        activePaint.setColor(Color.RED);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setAntiAlias(true);

        // Alpha 64 of 255 keeps the overlays about one quarter opaque so the image shows through.
        outerPaint.setColor(Color.argb(64, 10, 255, 10));
        firstPaint.setColor(Color.argb(64, 255, 10, 10));
        secondPaint.setColor(Color.argb(64, 10, 10, 255));
    }

    public void onDraw(Canvas canvas) {
        // Nothing, not even the frame, is drawn until a bitmap is set.
        if (bitmap == null) return;
        // Intersect with any earlier clip so drawing is also limited to destRect.
        canvas.clipRect(destRect.left, destRect.top, destRect.right, destRect.bottom);
        canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);

        drawCropFrame(canvas);

        if (overlayEnabled) drawOverlays(canvas);
    }

    protected void drawCornerMark(Canvas canvas, int cx, int cy, int shiftX, int shiftY, Paint paint) {
        // Draw a horizontal line at the specified position
        canvas.drawLine(cx, cy, cx + shiftX, cy, paint);
        // Draw a vertical line at the specified position
        canvas.drawLine(cx, cy, cx, cy + shiftY, paint);
    }

    public void setCropRect(Rect rect) {
        cropRect.set(rect);
    }

    public void setMode(DragMode mode) {
        this.mode = mode;
    }

    public void setFirstRects(List<Rect> rects) {
        int index = 0;

        // Rects are only reallocated when the count changes; otherwise the existing objects are
        // overwritten in place to avoid allocation per frame.
        if (firstRects.size() != rects.size()) {
            firstRects.clear();
            for (int i = 0; i < rects.size(); i++) {
                firstRects.add(new Rect());
            }
        }

        for (Rect rect :rects) {
            firstRects.get(index).set(rect);
            index++;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOuterRect(Rect rect) {
        outerRect.set(rect);
    }

    public void setSecondRects(List<Rect> rects) {
        int index = 0;

        // Same reuse rule as setFirstRects.
        if (secondRects.size() != rects.size()) {
            secondRects.clear();
            for (int i = 0; i < rects.size(); i++) {
                secondRects.add(new Rect());
            }
        }

        for (Rect rect :rects) {
            secondRects.get(index).set(rect);
            index++;
        }
    }

    public void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
    }

    public void setClipRect(Rect clipRect) {
        this.destRect.set(clipRect);
    }

    public void setSourceRect(Rect sourceRect) {
        // A null source leaves the previous sourceRect in place.
        if (sourceRect== null) return;
        this.sourceRect.set(sourceRect);
    }
}
