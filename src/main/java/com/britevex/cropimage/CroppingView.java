/*
 * A custom View that shows a bitmap under a movable, resizable crop rectangle. CropController
 * holds the image, crop and screen rectangles and the zoom, CropRenderer paints them, and
 * CropTouchHandler takes the touches and the current screen crop rectangle. While attached, the
 * view is registered on the InstanceHolder bus and receives move, corner, edge and
 * interaction-completed events. Each event updates the model, pushes the new screen crop rectangle
 * back to the touch handler and redraws. When an interaction completes, the view zooms to fit with
 * a short animation and posts the crop rectangle as a RectHolder.
 */
package com.britevex.cropimage;

import com.britevex.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.cropimage.crop.CropController;
import com.britevex.cropimage.crop.CropRenderer;
import com.britevex.cropimage.crop.CropTouchHandler;
import com.britevex.cropimage.crop.DragMode;
import com.britevex.cropimage.model.CropAnchor;
import com.britevex.cropimage.model.CropHandle;
import com.britevex.cropimage.model.CropMoveEvent;
import com.britevex.cropimage.model.EmptyMarker;
import com.britevex.cropimage.model.RectHolder;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.BitmapUtils2;
import com.britevex.util.DisplayUtils;

public class CroppingView extends View {
    /**
     * Parcelled view state: the four crop edges, then the zoom. The Parcel constructor must read
     * in the same order that writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {
        Rect cropRect = new Rect();
        float zoom = 1.0f;

        /**
         * Required by the Parcelable contract to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public CroppingView.SavedState createFromParcel(Parcel in) {
                return new CroppingView.SavedState(in);
            }

            public CroppingView.SavedState[] newArray(int size) {
                return new CroppingView.SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);

            int left = in.readInt();
            int top = in.readInt();
            int right = in.readInt();
            int bottom = in.readInt();
            cropRect = new Rect (left,top,right,bottom);

            zoom = in.readFloat();

        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(cropRect.left);
            out.writeInt(cropRect.top);
            out.writeInt(cropRect.right);
            out.writeInt(cropRect.bottom);
            out.writeFloat(zoom);
        }
    }

    CropController cropModel = new CropController();
    CropRenderer painter;
    CropTouchHandler touchHandler;

    Rect viewBounds = new Rect();
    /**
     * Result of the last setImageBounds call, used only to decide whether the zoom is applied.
     */
    Rect cropRect;
    /**
     * Bitmap bounds as returned by the renderer. It is null before setBitmap runs, and onMeasure
     * sizes the view from it.
     */
    Rect sourceRect;

    protected float zoom = 1.0f;
    ObjectAnimator zoomAnimator;

    /**
     * A value of 1.0 means no animation is running. animateToFit runs it from 0 to 1, and while it
     * is below 1 onDraw blends from the snapshots.
     */
    float interpolation = 1.0f;
    /**
     * In milliseconds, as ObjectAnimator.setDuration takes it.
     */
    protected int animationDuration = 250;

    public void setZoom(float zoom) {
        // A zoom below 1 is clamped: 0.5 becomes 1.0.
        if (zoom < 1.0f) zoom = 1.0f;

        this.zoom = zoom;
        cropModel.setZoom(zoom);
        // Recentres the crop after the zoom change and refreshes the touch handler's rect, so the
        // handles match what is drawn.
        cropModel.centerCropOnImage();
        touchHandler.setCropRect(cropModel.getScreenCropRect());
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    public CroppingView(Context context) {
        super(context);

        painter = new CropRenderer(context);
        touchHandler = new CropTouchHandler(context);
    }

    public CroppingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        painter = new CropRenderer(context);
        touchHandler = new CropTouchHandler(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CroppingView, 0, 0);

        boolean showInteractionZones = false;
        Bitmap bitmap = null;

        try {
            // This sets the zoom field directly, without setZoom; setBitmap and onSizeChanged pass
            // it on to cropModel once the image bounds are known.
            zoom = a.getFloat(R.styleable.CroppingView_Zoom, 1.0f);
            showInteractionZones = a.getBoolean(R.styleable.CroppingView_ShowInteractionZones,false);

            Drawable drawable = a.getDrawable(R.styleable.CroppingView_Source);
            bitmap = BitmapUtils2.drawableToBitmap(drawable);
        } finally {
            a.recycle();
        }

        setBitmap(bitmap);

        setShowInteractionZones(showInteractionZones);
    }

    public CroppingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        painter = new CropRenderer(context);
        touchHandler = new CropTouchHandler(context);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CroppingView, 0, 0);

        boolean showInteractionZones = false;
        Bitmap bitmap = null;

        try {
            zoom = a.getFloat(R.styleable.CroppingView_Zoom, 1.0f);
            showInteractionZones = a.getBoolean(R.styleable.CroppingView_ShowInteractionZones,false);

            Drawable drawable = a.getDrawable(R.styleable.CroppingView_Source);
            bitmap = BitmapUtils2.drawableToBitmap(drawable);
        } finally {
            a.recycle();
        }

        setBitmap(bitmap);

        setShowInteractionZones(showInteractionZones);
    }

    /**
     * The screen crop, image and screen rectangles captured at the start of an animation; onDraw
     * uses them as the start point.
     */
    Rect snapshotRect1 = new Rect();
    Rect snapshotRect2 = new Rect();
    Rect snapshotRect3 = new Rect();

    public void animateToFit()
    {

        // The snapshots must be taken before setZoom changes the model.
        snapshotRect1.set(cropModel.getScreenCropRect());
        snapshotRect2.set(cropModel.getImageRect());
        snapshotRect3.set(cropModel.getScreenRect());
        Rect cropRect = new Rect(cropModel.getScreenCropRect());
        Rect imageRect = new Rect(cropModel.getImageRect());

        // A window size scale of 0.5: with an image rect of 800x600 and a crop of 200x200 the
        // ratios are 2 and 1.5, so the zoom is multiplied by 1.5. setZoom clamps any total below
        // 1.
        float scale = CropGeometry.fitScale(cropModel.getCropRect(),cropModel.getImageRect(),2 / 4.0f);

        setZoom(zoom*scale);

        // ObjectAnimator finds setInterpolation by reflection from the property name
        // "Interpolation", so renaming that setter stops the animation; each frame calls it, which
        // redraws the view.
        zoomAnimator = ObjectAnimator.ofFloat(this,"Interpolation",0.0f,1.0f);
        zoomAnimator.setDuration(animationDuration);
        zoomAnimator.start();
    }

    public void setTargetSize(int targetX, int targetY) {
        cropModel.setMaxSize(targetX,targetY);
        touchHandler.setCropRect(cropModel.getScreenCropRect());
        invalidate();

        requestLayout();
    }

    public Rect getCroppingSource()
    {
        return cropModel.getCropRect();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits bus events to the time the view is
        // attached.
        InstanceHolder.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Re-enabled on every frame and disabled only while an animation frame is drawn.
        painter.setEnabled(true);

        Rect interpolatedCropRect = cropModel.getScreenCropRect();
        Rect interpolatedImageRect = cropModel.getImageRect();
        Rect interpolatedScreenRect = cropModel.getScreenRect();

        // The animator's last frame sets exactly 1.0f, so after an animation the model's rects are
        // drawn directly.
        if (interpolation != 1.0f)
        {
            // Each call allocates a new Rect, once per rectangle per animation frame.
            interpolatedCropRect = CropGeometry.interpolateRect(interpolation,snapshotRect1,interpolatedCropRect);
            interpolatedImageRect = CropGeometry.interpolateRect(interpolation,snapshotRect2,interpolatedImageRect);
            interpolatedScreenRect = CropGeometry.interpolateRect(interpolation,snapshotRect3,interpolatedScreenRect);
            painter.setEnabled(false);
        }
        painter.setCropRect(interpolatedCropRect);
        painter.setSourceRect(interpolatedImageRect);
        painter.setClipRect(interpolatedScreenRect);
        painter.setOuterRect(touchHandler.getCropRect());
        painter.setFirstRects(touchHandler.getCornerHandles());
        painter.setSecondRects(touchHandler.getEdgeHandles());
        painter.onDraw(canvas);
    }

    @Subscribe
    public void onInteractionCompleted(EmptyMarker marker)
    {
        // Zooms first, so the rect posted below and the rect given to the touch handler reflect
        // the model after the zoom change.
        animateToFit();

        touchHandler.setCropRect(cropModel.getScreenCropRect());
        painter.setMode(DragMode.NONE);

        // CroppingFragment receives this in onCroppingDefined and keeps it as the rect to save.
        InstanceHolder.getInstance().post(new RectHolder(cropModel.getCropRect()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sourceRect==null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            float oldWidth = sourceRect.width();
            float oldHeight = sourceRect.height();

            int desiredWidth;
            int desiredHeight;

            desiredWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();

            // The width is resolved against the parent's spec from the padding plus the suggested
            // minimum, and the height keeps the bitmap's aspect ratio: a 400x300 bitmap at width
            // 800 asks for height 600.
            int width = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);

            desiredHeight = DisplayUtils.roundHalfAway(oldHeight * width / oldWidth);

            int height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);

            setMeasuredDimension(width,height);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not written by this view goes to the superclass unchanged.
        if (!(state instanceof CroppingView.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        CroppingView.SavedState ss = (CroppingView.SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the crop rectangle is restored; the parcelled zoom is not applied.
        cropModel.setCropRect(ss.cropRect);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CroppingView.SavedState ss = new CroppingView.SavedState(superState);

        Rect cropRect = getCroppingSource();
        ss.cropRect.set(cropRect);

        return (Parcelable) ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int borderLeft = getPaddingLeft();
        int borderTop = getPaddingTop();
        // Right and bottom are inset by their own padding, so the bounds are inset on all four
        // sides.
        int borderRight = w - getPaddingRight();
        int borderBottom = h - getPaddingBottom();

        viewBounds.set(borderLeft,borderTop,borderRight,borderBottom);

        // Redone on every size change so the model fits the image to the padded bounds; when it
        // returns null, the zoom is not applied.
        cropRect = cropModel.setImageBounds(sourceRect, viewBounds);
        if (cropRect != null) cropModel.setZoom(zoom);
        // The touch handler gets the same padded bounds as the model.
        touchHandler.setBounds(viewBounds);
        touchHandler.setCropRect(cropModel.getScreenCropRect());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All touch handling is delegated, and its result tells the framework whether the gesture
        // was consumed.
        return touchHandler.onTouchEvent(event);
    }

    @Subscribe
    public void onTranslateArea(CropMoveEvent event)
    {
        // The renderer stays in MOVE_RECTANGLE mode for the drag until onInteractionCompleted sets
        // it to NONE.
        painter.setMode(DragMode.MOVE_RECTANGLE);

        cropModel.moveCrop(event.getDeltaX(),event.getDeltaY());
        touchHandler.setCropRect(cropModel.getScreenCropRect());

        invalidate();
    }

    @Subscribe
    public void onTranslateCorner(CropHandle handle)
    {
        // The handle's getBounds value serves both as the renderer's mode and as the third
        // argument to resizeCrop.
        painter.setMode(handle.getBounds());

        cropModel.resizeCrop(handle.getX(),handle.getY(),handle.getBounds());
        touchHandler.setCropRect(cropModel.getScreenCropRect());
        invalidate();
    }

    @Subscribe
    public void onTranslateEdge(CropAnchor anchor)
    {
        painter.setMode(anchor.getBounds());

        cropModel.resizeByEdge(anchor.getX(),anchor.getY(),anchor.getBounds());
        touchHandler.setCropRect(cropModel.getScreenCropRect());
        invalidate();
    }

    public void setBitmap(Bitmap bitmap)
    {
        // sourceRect changes here, so the requestLayout below lets onMeasure recompute the
        // aspect-ratio height.
        sourceRect = painter.setBitmap(bitmap);

        // When this is called from a constructor, viewBounds is still empty; onSizeChanged redoes
        // it with the real bounds.
        cropRect = cropModel.setImageBounds(sourceRect, viewBounds);
        if (cropRect != null) cropModel.setZoom(zoom);
        cropModel.centerCropOnImage();
        touchHandler.setCropRect(cropModel.getScreenCropRect());

        invalidate();

        requestLayout();
    }

    public void setInterpolation(float interpolation)
    {
        this.interpolation = interpolation;

        invalidate();
    }

    public void setRestrictAspectRatio(boolean aspectRatio) {
        cropModel.setAspectLocked(aspectRatio);
    }

    public void setShowInteractionZones(boolean show)
    {
        painter.setOverlayEnabled(show);
    }

}
