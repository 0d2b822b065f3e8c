/*
 * Keeps a crop rectangle in bitmap coordinates and turns screen drags into changes to it.
 * setImageBounds has to run before the move, resize and zoom methods: it records the bitmap bounds
 * in viewRect, the visible part in imageRect and the screen scale, and it builds an initial crop
 * when none was set. moveCrop, resizeCrop, resizeByEdge, setZoom and setMaxSize then change
 * cropRect or imageRect and call updateScreenRect. That method maps the crop into screenCropRect
 * by subtracting imageRect's origin, scaling by scale * zoom and adding screenRect's origin. The
 * move and resize paths also post a RectSnapshot of cropRect through InstanceHolder.
 */
package com.britevex.cropimage.crop;

import android.graphics.Rect;

import com.britevex.cropimage.CropGeometry;
import com.britevex.cropimage.model.RectSnapshot;
import com.britevex.gui.RectScaler;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.DisplayUtils;
import com.britevex.vector.Vector2;

import static com.britevex.cropimage.crop.DragMode.*;

/**
 * Controller which does the internal computations and calculations
 * used by the crop rectangle when the crop rectangle gets moved or resized.
 */
public class CropController {
    /** Active cropping rectangle in bitmap coordinates */
    protected Rect cropRect;
    /** The scale at which the image gets displayed on the screen */
    protected float scale;
    /** The screen rectangle in which to display the bitmap */
    protected Rect displayRect;
    /**
     * Visible part of viewRect in bitmap coordinates. It equals viewRect at zoom 1 and shrinks by
     * 1/zoom when zoomed, and its origin is the point that lands on screenRect's origin.
     */
    protected Rect imageRect;
    /**
     * Default 512 by 512 is the size of the initial crop and the smallest width and height
     * resizeCrop accepts; setMaxSize replaces both.
     */
    protected int maxHeight = 512;
    protected int maxWidth = 512;

    /**
     * Set to width / height by setMaxSize and read only while aspectLocked is true.
     */
    protected float aspectRatio = 1;

    /**
     * Output of updateScreenRect, handed out live by getScreenCropRect.
     */
    protected Rect screenCropRect = new Rect();
    /**
     * Copy of the bitmap bounds from setImageBounds; every clamp and the right and bottom limits
     * in resizeCrop use it.
     */
    protected Rect viewRect = new Rect();
    /**
     * Screen placement of the image, passed to RectScaler.scaleToFill in setImageBounds and
     * returned from it and from getScreenRect.
     */
    protected Rect screenRect = new Rect();

    protected boolean aspectLocked = false;
    /**
     * Combined with scale in every conversion between screen and bitmap pixels.
     */
    protected float zoom = 1;

    /**
     * Set new image bounds.
     * @param viewRect      The current view size
     * @param displayRect   rectangle on screen in which to display the image
     * @return              The screen rectangle which gets used for displaying the image
     */
    public Rect setImageBounds(Rect viewRect, Rect displayRect) {
        // Either null argument returns null before any field changes, so earlier bounds stay in
        // effect.
        if (viewRect == null) return null;
        if (displayRect == null) return null;

        // Copied, so later changes to the caller's Rect do not move the bounds.
        this.viewRect.set(viewRect);

        // Store the bitmap bounds for future use
        this.imageRect = new Rect(viewRect);

        // Kept as the caller's object, not a copy.
        this.displayRect = displayRect;

        // The factor from bitmap to screen pixels used by updateScreenRect and by the drag
        // conversions.
        this.scale = RectScaler.scaleToFill(viewRect, displayRect, screenRect);

        // Only a missing crop is created; a rectangle from setCropRect or an earlier call is kept
        // as it is, even if it lies outside the new bounds.
        if (cropRect == null) {
            int cx = viewRect.centerX();
            int cy = viewRect.centerY();

            int w2 = maxWidth / 2;
            int h2 = maxHeight / 2;

            // Initialize the crop rectangle around the center of the bitmap bounds
            this.cropRect = new Rect(cx, cy, cx, cy);
            // The zero-size rectangle at the centre grows by half the minimum size on each side,
            // e.g. centre (500, 400) with 512 by 512 gives (244, 144, 756, 656).
            this.cropRect.inset(-w2, -h2);

            // Rescale the crop rectangle relative to the image rectangle
            float scale = CropGeometry.fitScale(cropRect, imageRect, 0.5f);
            // This local scale shadows the field, so the field set above is untouched.
            CropGeometry.scaleRectAroundCenter(scale, cropRect, cropRect);
        }

        updateScreenRect();

        return screenRect;
    }

    /**
     * Needs cropRect and imageRect to exist, so it works only after setImageBounds. Example:
     * cropRect.left 300, imageRect.left 100, scale 0.5, zoom 2 and screenRect.left 20 give (300 -
     * 100) * 1 + 20 = 220.
     */
    void updateScreenRect() {
        screenCropRect.set(cropRect);
        screenCropRect.offset(-imageRect.left, -imageRect.top);

        CropGeometry.scaleRect(scale * zoom, screenCropRect, screenCropRect);
        screenCropRect.offset(screenRect.left, screenRect.top);
    }

    /**
     * zoom is stored first so that the updateScreenRect call at the end already uses the new
     * factor.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;

        // Remember the current center of the image rectangle
        float exactCenterX = imageRect.exactCenterX();
        float exactCenterY = imageRect.exactCenterY();

        // imageRect becomes viewRect scaled by 1/zoom, e.g. zoom 2 on 1000x800 gives 500x400.
        CropGeometry.scaleRectAroundCenter(1 / zoom, viewRect, imageRect);

        // The old center is restored after scaling, so zoom keeps the view centred on the same
        // point; the clamp then keeps it inside viewRect.
        if (zoom != 1) {
            // The correction is rounded to whole pixels, so the restored centre can differ by up
            // to half a pixel.
            int dX = DisplayUtils.roundHalfAway(exactCenterX - imageRect.exactCenterX());
            int dY = DisplayUtils.roundHalfAway(exactCenterY - imageRect.exactCenterY());
            imageRect.offset(dX, dY);
        }
        // At zoom 1 the offset above is skipped, so imageRect is simply viewRect and any pan from
        // centerCropOnImage is dropped.
        CropGeometry.clampInside(imageRect, viewRect);
        updateScreenRect();
    }

    /**
     * dX and dY are screen pixels, and dividing by scale * zoom gives bitmap pixels: scale 0.25 at
     * zoom 1 turns a 10.4 pixel drag into 41.6 and then 42. Each call rounds on its own, so a drag
     * worth less than half a bitmap pixel moves nothing.
     */
    public void moveCrop(float dX, float dY) {
        // Update the crop rectangle
        float scale = (1 / (this.scale * zoom));
        int iX = DisplayUtils.roundHalfAway(scale * dX);
        int iY = DisplayUtils.roundHalfAway(scale * dY);

        cropRect.offset(iX, iY);
        // Clamped against viewRect, the full bitmap bounds, not imageRect, so the crop can sit
        // outside the zoomed view.
        CropGeometry.clampInside(cropRect, viewRect);

        updateScreenRect();

        // A new snapshot is posted on every call, whether or not the clamp changed the result.
        InstanceHolder.getInstance().post(new RectSnapshot(cropRect));
    }

    /**
     * x and y are screen-pixel deltas, converted as in moveCrop. Each corner case moves only the
     * two edges at that corner and keeps the opposite corner fixed. Any other mode leaves cropRect
     * unchanged but still refreshes screenCropRect and posts a snapshot.
     */
    public void resizeCrop(float x, float y, DragMode mode) {
        float scale = (1 / (this.scale * zoom));

        // Adjust the scale for the bitmap
        float dX = scale * x;
        float dY = scale * y;

        // With the lock, the delta is replaced by the aspect vector built from aspectRatio and
        // scaled to the drag's length, and only the signs of the drag are kept, so the drag angle
        // no longer shapes the step.
        if (aspectLocked) {
            Vector2 v = new Vector2(dX, dY);
            float l = v.length();

            Vector2 aspect = new Vector2(aspectRatio);
            aspect.scale(l);

            if (dX < 0) {
                dX = -aspect.getX();
            } else {
                dX = aspect.getX();
            }

            if (dY < 0) {
                dY = -aspect.getY();
            } else {
                dY = aspect.getY();
            }
        }

        int rDX = DisplayUtils.roundHalfAway(dX);
        int rDY = DisplayUtils.roundHalfAway(dY);

        switch (mode) {
            case MOVE_CORNER_1: {
                // Top-left: the vertical step gets the sign of the horizontal one, so top and left
                // both move in or both move out and the crop grows or shrinks as a whole.
                if (aspectLocked) {
                    if (rDX > 0) {
                        rDY = Math.abs(rDY);
                    } else {
                        rDY = -Math.abs(rDY);
                    }
                }

                // Top-left corner
                int left = rDX + cropRect.left;
                int top = rDY + cropRect.top;
                int width = cropRect.right - left;
                int height = cropRect.bottom - top;
                if (aspectLocked) {
                    // Locked, a step that would pass zero or fall below the minimum size is
                    // dropped entirely. The method returns before updateScreenRect and before
                    // posting.
                    if ((left < 0) || (top < 0)) {
                        return;
                    }
                    if ((width < maxWidth) || (height < maxHeight)) {
                        return;
                    }
                } else {
                    // The minimum is applied before the clamp at zero, so the edge never passes
                    // zero.
                    if (width < maxWidth) left = cropRect.right - maxWidth;
                    // Example: bottom 700, maxHeight 512 and top dragged to 300 give height 400,
                    // so top becomes 700 - 512 = 188.
                    if (height < maxHeight) top = cropRect.bottom - maxHeight;
                    if (left < 0) left = 0;
                    if (top < 0) top = 0;
                }
                cropRect.set(left, top, cropRect.right, cropRect.bottom);
                break;
            }
            case MOVE_CORNER_2: {
                // Top-right: a rightward step gets an upward vertical step, so both moving edges
                // grow or shrink together.
                if (aspectLocked) {
                    if (rDX > 0) {
                        rDY = -Math.abs(rDY);
                    } else {
                        rDY = Math.abs(rDY);
                    }
                }

                // Top-right corner
                int left = cropRect.left;
                int right = rDX + cropRect.right;
                int top = rDY + cropRect.top;
                int width = right - left;
                int height = cropRect.bottom - top;

                if (aspectLocked) {
                    // The right edge is also checked against viewRect.right, while the top edge is
                    // checked only against zero.
                    if ((right < 0) || (top < 0) || (right > viewRect.right)) {
                        return;
                    }
                    if ((width < maxWidth) || (height < maxHeight)) {
                        return;
                    }
                } else {
                    if (width < maxWidth) right = left + maxWidth;
                    if (height < maxHeight) top = cropRect.bottom - maxHeight;

                    if (right < 0) right = 0;
                    if (top < 0) top = 0;
                    if (right > viewRect.right) right = viewRect.right;
                }
                cropRect.set(left, top, right, cropRect.bottom);
                break;
            }
            case MOVE_CORNER_3: {
                // Bottom-right: same-sign steps, so a positive horizontal step pushes both edges
                // outward.
                if (aspectLocked) {
                    if (rDX > 0) {
                        rDY = Math.abs(rDY);
                    } else {
                        rDY = -Math.abs(rDY);
                    }
                }

                // Bottom-right corner
                int left = cropRect.left;
                int top = cropRect.top;
                int right = rDX + cropRect.right;
                int bottom = rDY + cropRect.bottom;
                int width = right - left;
                int height = bottom - top;

                if (aspectLocked) {
                    if ((right < 0) || (bottom < 0) || (right > viewRect.right) || (bottom > viewRect.bottom)) {
                        return;
                    }
                    if ((width < maxWidth) || (height < maxHeight)) {
                        return;
                    }
                } else {
                    // Here the zero clamps run first and the viewRect clamps last. Near the right
                    // or bottom bitmap edge the viewRect limit therefore wins, and the crop can
                    // end up smaller than maxWidth or maxHeight.
                    if (right < 0) right = 0;
                    if (bottom < 0) bottom = 0;
                    if (width < maxWidth) right = left + maxWidth;
                    if (height < maxHeight) bottom = top + maxHeight;
                    if (right > viewRect.right) right = viewRect.right;
                    if (bottom > viewRect.bottom) bottom = viewRect.bottom;
                }
                cropRect.set(left, top, right, bottom);
                break;
            }
            case MOVE_CORNER_4: {
                // Bottom-left: a rightward step moves the bottom up, so both edges move inward
                // together.
                if (aspectLocked) {
                    if (rDX > 0) {
                        rDY = -Math.abs(rDY);
                    } else {
                        rDY = Math.abs(rDY);
                    }
                }

                // Bottom-left corner
                int left = rDX + cropRect.left;
                int right = cropRect.right;
                int bottom = rDY + cropRect.bottom;
                int width = right - left;
                int height = bottom - cropRect.top;

                if (aspectLocked) {
                    // Only the left edge and the bottom edge move here, so only they are checked.
                    if ((left < 0) || (bottom < 0) || (bottom > viewRect.bottom)) {
                        return;
                    }
                    if ((width < maxWidth) || (height < maxHeight)) {
                        return;
                    }
                } else {
                    if (width < maxWidth) left = right - maxWidth;
                    if (height < maxHeight) bottom = cropRect.top + maxHeight;
                    if (left < 0) left = 0;
                    if (bottom < 0) bottom = 0;
                    if (bottom > viewRect.bottom) bottom = viewRect.bottom;
                }
                cropRect.set(left, cropRect.top, right, bottom);
                break;
            }
        }

        updateScreenRect();
        InstanceHolder.getInstance().post(new RectSnapshot(cropRect));
    }

    /**
     * Sets the size limits and the ratio, e.g. 1024 by 512 gives aspectRatio 2. A height of 0
     * makes the float division give an infinite or NaN ratio.
     */
    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;

        aspectRatio = width / (float) height;

        // Without a crop only the limits change; setImageBounds later builds the crop from them.
        if (cropRect == null) return;

        // An oversized crop is trimmed with its left and top edges kept, e.g. left 100 and width
        // 800 with a limit of 512 becomes right 612. A smaller crop is never enlarged.
        if(cropRect.width() > width) {
            cropRect.set(cropRect.left, cropRect.top, cropRect.left + width, cropRect.bottom);
        }

        if (cropRect.height() > height) {
            cropRect.set(cropRect.left, cropRect.top, cropRect.right, cropRect.top + height);
        }

        updateScreenRect();
    }

    /**
     * Stores the caller's Rect itself, so moveCrop and resizeCrop later change that object in
     * place. Nothing is redrawn until another call runs updateScreenRect.
     */
    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }

    public void setAspectLocked(boolean aspectLocked) {
        this.aspectLocked = aspectLocked;
    }

    /**
     * Returned live, so callers see later zoom and pan changes.
     */
    public Rect getImageRect() {
        return imageRect;
    }

    /**
     * Edge drags are mapped onto corner drags. Unlocked, a zero component keeps the other edge
     * still: the top edge becomes a MOVE_CORNER_1 drag with no horizontal part. Locked, the aspect
     * vector is given the drag's length along the edge's axis and passed to a corner, so both
     * dimensions change together. The deltas stay in screen pixels because resizeCrop converts
     * them.
     */
    public void resizeByEdge(float dX, float dY, DragMode mode) {
        float scale = (1 / (this.scale * zoom));
        DisplayUtils.roundHalfAway(scale * dX);
        DisplayUtils.roundHalfAway(scale * dY);

        switch (mode) {
            case MOVE_EDGE_1: {
                if (aspectLocked) {
                    Vector2 v = new Vector2(aspectRatio);
                    v.setLength(dY);
                    resizeCrop(-v.getX(), v.getY(), MOVE_CORNER_2);
                } else {
                    resizeCrop(0, dY, MOVE_CORNER_1);
                }
                break;
            }
            case MOVE_EDGE_2: {
                if (aspectLocked) {
                    Vector2 v = new Vector2(aspectRatio);
                    v.setLength(dX);
                    resizeCrop(v.getX(), v.getY(), MOVE_CORNER_3);
                } else {
                    resizeCrop(dX, 0, MOVE_CORNER_2);
                }
                break;
            }
            case MOVE_EDGE_3: {
                if (aspectLocked) {
                    Vector2 v = new Vector2(aspectRatio);
                    v.setLength(dY);
                    resizeCrop(v.getX(), v.getY(), MOVE_CORNER_3);
                } else {
                    resizeCrop(0, dY, MOVE_CORNER_3);
                }
                break;
            }
            case MOVE_EDGE_4: {
                if (aspectLocked) {
                    Vector2 v = new Vector2(aspectRatio);
                    v.setLength(dX);
                    resizeCrop(v.getX(), v.getY(), MOVE_CORNER_4);
                } else {
                    resizeCrop(dX, 0, MOVE_CORNER_4);
                }
                break;
            }
        }

        // resizeCrop has already refreshed and posted, so an edge drag posts a second snapshot,
        // even when a locked step was rejected.
        updateScreenRect();
        InstanceHolder.getInstance().post(new RectSnapshot(cropRect));
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public Rect getScreenCropRect() {
        return screenCropRect;
    }

    public Rect getScreenRect() {
        return screenRect;
    }

    /**
     * Pans the zoomed view so imageRect is centred on the crop, then clamps it inside viewRect.
     * For example, crop centre (600, 400) and image centre (500, 400) shift imageRect 100 to the
     * right.
     */
    public void centerCropOnImage() {
        if (cropRect == null) return;

        int cx = cropRect.centerX();
        int cy = cropRect.centerY();

        int ix = imageRect.centerX();
        int iy = imageRect.centerY();

        int oX = cx - ix;
        int oY = cy - iy;

        imageRect.offset(oX, oY);
        CropGeometry.clampInside(imageRect, viewRect);

        updateScreenRect();
    }
}
