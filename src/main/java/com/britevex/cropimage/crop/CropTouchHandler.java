/*
 * Turns single-finger touches into crop edit events. setBounds should come before setCropRect,
 * because setCropRect derives handleSize from bounds and then builds the inner move area plus four
 * edge and four corner hit rectangles. On ACTION_DOWN the touch point picks a DragMode from those
 * areas. Each ACTION_MOVE then posts the delta since the previous event through InstanceHolder as
 * a CropMoveEvent, CropHandle or CropAnchor, according to that mode. ACTION_UP or ACTION_CANCEL
 * resets the mode and posts an EmptyMarker.
 */
package com.britevex.cropimage.crop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.britevex.cropimage.model.CropAnchor;
import com.britevex.cropimage.model.CropHandle;
import com.britevex.cropimage.model.CropMoveEvent;
import com.britevex.cropimage.model.EmptyMarker;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import static com.britevex.cropimage.crop.DragMode.*;

public class CropTouchHandler {
    /** Inner area in which a touch moves the whole crop rectangle. */
    Rect cropRect = new Rect();
    /** Last rectangle passed to setCropRect. */
    protected Rect imageRect = new Rect();
    /**
     * Set only by setBounds and read only in computeHandleSize.
     */
    Rect bounds = new Rect();
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    DragMode mode = NONE;
    /**
     * Position of the previous event, so each move delta is measured from the last event, not from
     * the touch-down point.
     */
    float lastX;
    float lastY;

    // Touch areas of the corner and edge handles
    List<Rect> cornerHandles = new ArrayList<>();
    List<Rect> edgeHandles = new ArrayList<>();
    /**
     * The 20 is replaced in the constructor by 32 dp in pixels. It sets how far each handle
     * reaches inside the crop edge and how much the inner move area shrinks.
     */
    int handleInset = 20;

    /**
     * How far each handle reaches outside the crop edge; the 80 holds only until setCropRect
     * recomputes it.
     */
    int handleSize = 80;

    public CropTouchHandler(Context context) {
        // Exactly four of each are created, so the get(0) to get(3) calls in the update methods
        // always find a Rect.
        for (int i = 0; i < 4; i++) {
            cornerHandles.add(new Rect());
            edgeHandles.add(new Rect());
        }
        handleInset = DisplayUtils.dpToPx(context, 32.0F);
    }

    public List<Rect> getCornerHandles() {
        return cornerHandles;
    }

    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    public List<Rect> getEdgeHandles() {
        return edgeHandles;
    }

    /**
     * Indices are 1-based; any other value leaves mode as it was.
     */
    private void selectCorner(int cornerIndex) {
        switch (cornerIndex) {
            case 1: mode = MOVE_CORNER_1;   break;
            case 2: mode = MOVE_CORNER_2;   break;
            case 3: mode = MOVE_CORNER_3;   break;
            case 4: mode = MOVE_CORNER_4;   break;
        }
    }

    private void selectEdge(int edgeIndex) {
        switch (edgeIndex) {
            case 1: mode = MOVE_EDGE_1; break;
            case 2: mode = MOVE_EDGE_2; break;
            case 3: mode = MOVE_EDGE_3; break;
            case 4: mode = MOVE_EDGE_4; break;
        }
    }

    /**
     * Each edge handle runs along its side between the two insets and spans from handleSize
     * outside to handleInset inside. Example: left 100, right 500, top 200, inset 20 and size 80
     * give a top handle of (120, 120, 480, 220).
     */
    private void updateEdgeHandles(Rect cropRect) {
        Rect edge1 = edgeHandles.get(0);
        Rect edge2 = edgeHandles.get(1);
        Rect edge3 = edgeHandles.get(2);
        Rect edge4 = edgeHandles.get(3);

        // Create top edge handle
        edge1.set(
                cropRect.left + handleInset,    cropRect.top - handleSize,
                cropRect.right - handleInset,    cropRect.top + handleInset);

        // Create right edge handle
        edge2.set(
                cropRect.right - handleInset,    cropRect.top + handleInset,
                cropRect.right + handleSize,    cropRect.bottom - handleInset);

        // Create bottom edge handle
        edge3.set(
                cropRect.left + handleInset,       cropRect.bottom - handleInset,
                cropRect.right - handleInset,      cropRect.bottom + handleSize);

        // Create left edge handle
        edge4.set(
                cropRect.left - handleSize,      cropRect.top + handleInset,
                cropRect.left + handleInset,    cropRect.bottom - handleInset);
    }

    /**
     * With the numbers above, the top-left corner is (20, 120, 120, 220). Rect.contains excludes
     * the right and bottom edges, so it touches the top handle at x 120 without overlapping it.
     */
    private void updateCornerHandles(Rect cropRect) {
        Rect corner1 = cornerHandles.get(0);
        Rect corner2 = cornerHandles.get(1);
        Rect corner3 = cornerHandles.get(2);
        Rect corner4 = cornerHandles.get(3);

        // Top-left corner
        corner1.set(
                cropRect.left - handleSize,     cropRect.top - handleSize,
                cropRect.left + handleInset,    cropRect.top + handleInset);
        
        // Top-right corner
        corner2.set(
                cropRect.right - handleInset,   cropRect.top - handleSize,
                cropRect.right + handleSize,    cropRect.top + handleInset);

        // Bottom-right corner
        corner3.set(
                cropRect.right - handleInset,   cropRect.bottom - handleInset,
                cropRect.right + handleSize,    cropRect.bottom + handleSize);

        // Bottom-left corner
        corner4.set(
                cropRect.left - handleSize,     cropRect.bottom - handleInset,
                cropRect.left + handleInset,    cropRect.bottom + handleSize);
    }

    /**
     * Takes the larger of the width and height gaps between bounds and the crop, e.g. bounds of
     * 1080 by 1920 and an 800 by 600 crop give max(280, 1320) = 1320.
     */
    private void computeHandleSize() {
        float widthDiff = bounds.width() - imageRect.width();
        float heightDiff = bounds.height() - imageRect.height();

        float value = Math.max(heightDiff, widthDiff);

        handleSize = DisplayUtils.roundHalfAway(value);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * imageRect must be set before computeHandleSize reads it, and handleSize must be ready before
     * the handles are built. The handles use the full rect while the move area uses the inset
     * copy, so the top handle ends exactly where the move area begins.
     */
    public void setCropRect(Rect rect) {
        imageRect.set(rect);
        computeHandleSize();

        // The inner area of the given rectangle
        cropRect.set(rect);
        cropRect.inset(handleInset, handleInset);

        // Update the handle rectangles for the edges and corners
        updateEdgeHandles(rect);

        updateCornerHandles(rect);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // getAction() includes the pointer index for the down and up events of extra fingers, so
        // those reach default and return false.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = eventX;
                lastY = eventY;

                // Determine which part the user touched based on event coordinates
                int x = DisplayUtils.roundHalfAway(eventX);
                int y = DisplayUtils.roundHalfAway(eventY);

                // Default to no mode
                mode = NONE;

                // Move the whole rectangle if touched inside its inner area
                if (cropRect.contains(x, y)) {
                    mode = MOVE_RECTANGLE;
                    // The inner area is checked first and returns at once, so it wins over every
                    // handle.
                    return true;
                }

                // Check for a corner mode
                int cornerIndex = 1;
                for (Rect rect : cornerHandles) {
                    if (rect.contains(x, y)) {
                        // Update mode, break out of the loop and use corner matching mode
                        selectCorner(cornerIndex);
                        break;
                    }
                    cornerIndex++;
                }

                // The edge loop runs even after a corner matched, so a point inside both would end
                // in the edge mode.
                cornerIndex = 1;
                for (Rect rect : edgeHandles) {
                    if (rect.contains(x, y)) {
                        // Update mode, break out of the loop and use edge matching mode
                        selectEdge(cornerIndex);
                        break;
                    }
                    cornerIndex++;
                }
                // Returns true even when nothing was hit, so the rest of the gesture keeps
                // arriving; with mode NONE, the later moves post nothing.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Determine the delta values
                float dX = eventX - lastX;
                float dY = eventY - lastY;

                lastX = eventX;
                lastY = eventY;

                // Act on the current mode
                switch (mode) {
                    case MOVE_RECTANGLE:
                        InstanceHolder.getInstance().post(new CropMoveEvent(dX, dY));
                        return true;
                    case MOVE_CORNER_1:
                        InstanceHolder.getInstance().post(new CropHandle(dX, dY, MOVE_CORNER_1));
                        return true;
                    case MOVE_CORNER_2:
                        InstanceHolder.getInstance().post(new CropHandle(dX, dY, MOVE_CORNER_2));
                        return true;
                    case MOVE_CORNER_3:
                        InstanceHolder.getInstance().post(new CropHandle(dX, dY, MOVE_CORNER_3));
                        return true;
                    case MOVE_CORNER_4:
                        InstanceHolder.getInstance().post(new CropHandle(dX, dY, MOVE_CORNER_4));
                        return true;
                    case MOVE_EDGE_1:
                        InstanceHolder.getInstance().post(new CropAnchor(dX, dY, MOVE_EDGE_1));
                        return true;
                    case MOVE_EDGE_2:
                        InstanceHolder.getInstance().post(new CropAnchor(dX, dY, MOVE_EDGE_2));
                        return true;
                    case MOVE_EDGE_3:
                        InstanceHolder.getInstance().post(new CropAnchor(dX, dY, MOVE_EDGE_3));
                        return true;
                    case MOVE_EDGE_4:
                        InstanceHolder.getInstance().post(new CropAnchor(dX, dY, MOVE_EDGE_4));
                        return true;
                }
                // Reached with NONE, which posts nothing.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reset mode on finger up
                mode = NONE;
                // Posted on every up or cancel, whether or not a drag was active.
                InstanceHolder.getInstance().post(new EmptyMarker());
                return true;
            default:
                return false;
        }
    }
}
