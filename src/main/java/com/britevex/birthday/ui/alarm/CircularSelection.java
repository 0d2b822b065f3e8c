package com.britevex.birthday.ui.alarm;

import com.britevex.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


/**
 * Lays out the visible children evenly on a circle, starting at the top and going clockwise, and
 * lets the user select one of "segments" positions by touch.
 */
public class CircularSelection extends ViewGroup {

    protected SegmentCalculation calculation = new SegmentCalculation();

    protected int circleRadius;
    protected int circleCenterX;
    protected int circleCenterY;
    protected int childMaximumRadius;

    /**
     * Minus pi/2 puts angle zero at the top of the view, since screen y grows downwards.
     */
    protected final float rotationStartAngleInRadians = (float)-Math.PI/2f;
    protected int segments = 12;
    /**
     * With the default 12 segments, each segment spans pi/6, i.e. 30 degrees.
     */
    protected float anglePerSegmentInRadians = (float)(2.0*Math.PI/segments);

    protected CircularSelectionListener listener = null;
    protected int selectedSegment = -1;

    protected int touchEventIndex = -1;

    protected int numberOfVisibleChildren;

    Paint paintLine = new Paint();

    public CircularSelection(Context context) {
        super(context);
        initColorAndPaint(context);
    }

    public CircularSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColorAndPaint(context);
        readAttributes(context, attrs);
    }

    public CircularSelection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColorAndPaint(context);
        readAttributes(context, attrs);
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    /* common initialization for all constructors.
     * I.e. it enables drawing and sets up the paint used for the selection.
     * */
    private void initColorAndPaint(Context context) {
        // ViewGroup skips onDraw by default, so drawing is switched on for the selection line and
        // dot.
        setWillNotDraw(false);
        int resId = R.color.contrast_color_muted;
        int color = context.getResources().getColor(resId);
        paintLine.setColor(color);
        paintLine.setStrokeWidth(3f);
        paintLine.setAntiAlias(true);
    }

    private boolean onUpdateSelection(float x, float y) {
        boolean selectionChanged = false;
        int previous = calculation.getSelectedSegment();
        // A touch too close to the center selects nothing and leaves the previous selection in
        // place.
        if (calculation.selectSegment(x,y)) {
            selectedSegment = calculation.getSelectedSegment();
            postInvalidate();
            if (listener!=null) {
                // The listener hears every accepted touch, even if the segment stays the same;
                // only the return value reports a change.
                listener.onSegmentSelected(selectedSegment);
            }
            if (previous!=selectedSegment)
                selectionChanged = true;
        }
        return selectionChanged;
    }

    /* Read properties from XML layout, esp. the number of segments to be used for the circular selection.
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircularSelection,
                0, 0);

        try {
            // The current segment count is the default when the layout does not set one.
            int segments = a.getInteger(R.styleable.CircularSelection_segments, this.segments);
            setSegments(segments);
        } finally {
            a.recycle();
        }

    }

    /* reports, whether the selected segment is invisible, i.e. not shown for purposes of selection, which is just a line to the center */
    private boolean selectedIsInvisibleSegment() {
        // When segments and visible children match, every segment has a child.
        if (segments == numberOfVisibleChildren)
            return false;
        // Without visible children no segment has a child.
        if (numberOfVisibleChildren == 0)
            return true;

        // Example: 12 segments over 4 children gives a distance of 3, so segments 0, 3, 6 and 9
        // have a child and the rest are invisible.
        int distance = segments / numberOfVisibleChildren;

        /* assume, that the segments are equally separated */
        return selectedSegment % distance != 0;
    }

    /* getters and setters */

    public int getChildMaximumRadius() {
        return childMaximumRadius;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public int getSegments() {
        return segments;
    }

    /* draw the indicated selection (line and dot) */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedSegment<0)
            return;

        /* radius of the inner area, where the line ends */
        float drawSegmentX = circleRadius-childMaximumRadius;

        /*  calculate position of the dot - this is on the circle and selects the segment */
        float angle = rotationStartAngleInRadians + selectedSegment*anglePerSegmentInRadians;
        float radiusX = circleCenterX+Math.round(circleRadius*Math.cos(angle));
        float radiusY = circleCenterY+Math.round(circleRadius*Math.sin(angle));

        /*  calculate position of the line - i.e. it goes to the inner non-drawing area */
        float drawRadiusX = circleCenterX+Math.round(drawSegmentX*Math.cos(angle));
        float drawRadiusY = circleCenterY+Math.round(drawSegmentX*Math.sin(angle));

        // Segments without a child get a dot one third the size of a child.
        float segmentDotRadius = (selectedIsInvisibleSegment()) ? childMaximumRadius*.33f : (float)childMaximumRadius;

        canvas.drawLine(circleCenterX,circleCenterY, drawRadiusX,drawRadiusY, paintLine);
        canvas.drawCircle(radiusX, radiusY, segmentDotRadius, paintLine);
    }

    /* used to inform parent layout, that we intercept this event */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /* down and move events are intercepted, up and cancel events are not */
        int action = getActionMasked(ev);
        // Taking down and move events away from children means the children never receive the
        // drag.
        boolean interceptDown=(action==MotionEvent.ACTION_DOWN);
        boolean interceptMove=(action==MotionEvent.ACTION_MOVE);
        boolean intercept = interceptDown||interceptMove;
        return intercept;
    }

    /* we need to calculate the main circle and let the child elements be positioned on this circle,
       i.e. right and outside so the center is still shown
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Reset on every layout so a child that became GONE no longer counts.
        numberOfVisibleChildren = 0;
        if (count==0)
            return;

        /* Find rectangle into which the child elements will be laid out. */
        int paddingLeft          = getPaddingLeft();
        int paddingTop           = getPaddingTop();
        int paddingRight         = getMeasuredWidth()-getPaddingRight();
        int paddingBottom        = getMeasuredHeight()-getPaddingBottom();
        int paddingContentWidth  = paddingRight-paddingLeft;
        int paddingContentHeight = paddingBottom-paddingTop;

        /*  Calculate the circle (a little bit more than needed and recalculate later once we know the max. radius of all children) */
        circleCenterX = paddingLeft+paddingContentWidth/2;
        circleCenterY = paddingTop+paddingContentHeight/2;
        calculation.setCenter(circleCenterX, circleCenterY);

        // The circle fits the smaller side of the content area.
        int diamAll = paddingContentHeight<paddingContentWidth
                        ? paddingContentHeight
                        : paddingContentWidth;
        circleRadius = diamAll/2;

        /* find maximum radius , e.g. radius of the largest child;
           important for centering inside defined area */
        childMaximumRadius = 0;
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            numberOfVisibleChildren+=1;

            child.measure(View.MeasureSpec.makeMeasureSpec(paddingContentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(paddingContentHeight, View.MeasureSpec.AT_MOST));
            int halfChildWidth = child.getMeasuredWidth()/2;
            int halfChildHeight = child.getMeasuredHeight()/2;
            // Half the child's diagonal, so the child fits in this circle at any angle; for a
            // 60x80 child this is sqrt(30*30+40*40)=50.
            int childRadius = (int)Math.sqrt(halfChildWidth*halfChildWidth+halfChildHeight*halfChildHeight);
            if (childRadius>childMaximumRadius)
                childMaximumRadius = childRadius;
        }

        /* recalculate */
        if ((childMaximumRadius==0)||(numberOfVisibleChildren==0))
            return;
        // Shrinking by the largest child's radius keeps every child inside the content area once
        // centered on the circle.
        circleRadius-=childMaximumRadius;

        float rotationAngle = rotationStartAngleInRadians;

        // Children are spread over the full circle regardless of the segment count, e.g. 4
        // children are 90 degrees apart.
        float anglePerChildInRadians = (float)(2.0*Math.PI)/numberOfVisibleChildren;
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            /* Calculate coordinates of the current rotation angle on the circle:
             *  x=round(circleRadius*cos(rotationAngle))+circleCenterX
             *  y=round(circleRadius*sin(rotationAngle))+circleCenterY
             */
            int x = circleCenterX+(int)Math.round(circleRadius*Math.cos(rotationAngle));
            int y = circleCenterY+(int)Math.round(circleRadius*Math.sin(rotationAngle));

            /* layout the child centered at the calculated position */
            child.measure(MeasureSpec.makeMeasureSpec(paddingContentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(paddingContentHeight, MeasureSpec.AT_MOST));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            child.layout(x-cw/2, y-ch/2, x-cw/2+cw, y-ch/2+ch);

            rotationAngle += anglePerChildInRadians;
        }
    }

    /* handle touch event, i.e. select the segment if an active event is occurring */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        /* down or move or up - it does not matter */
        int action = getActionMasked(ev);
        boolean downEvent = (action==MotionEvent.ACTION_DOWN);
        boolean moveEvent = (action==MotionEvent.ACTION_MOVE);
        boolean upEvent   = (action==MotionEvent.ACTION_UP) || (action==MotionEvent.ACTION_CANCEL);
        boolean trigger = downEvent || moveEvent || upEvent;
        if (!trigger)
            return super.onTouchEvent(ev);

        /* as we manage down events, we store the pointer index for usage in the following move
           and up events
         */
        if (downEvent && touchEventIndex==-1) {
            touchEventIndex=ev.getActionIndex();
        }
        // The position of the tracked pointer is used, not that of the pointer that caused the
        // event.
        float x = ev.getX(touchEventIndex);
        float y = ev.getY(touchEventIndex);

        if (upEvent)
            touchEventIndex = -1;

        /* down event need not be reported, it is only calculated internally, up event sends
           the final result to active listener
         */
        boolean changed = onUpdateSelection(x, y);
        // Cancel counts as an up here, so the listener also gets a completion on cancel.
        if (upEvent && listener!=null)
            listener.onSelectionCompleted(selectedSegment);

        return changed;
    }

    /* set the segments count */
    public void setSegments(int segments) {
        this.segments = segments;
        // The calculation ignores counts below 1 but this view does not, so the two can differ for
        // such values.
        calculation.setSegments(segments);
        anglePerSegmentInRadians         = (float)(2.0*Math.PI/segments);
        invalidate();
        requestLayout();
    }

    /* you can control the initial selection without requiring an event */
    public void setSelectedSegment(int selectedSegment) {
        // No range check here; a negative value hides the selection in onDraw.
        this.selectedSegment = selectedSegment;
        invalidate();
    }

    /* registers the listener, who will be notified of events */
    public void setSelectionListener(CircularSelectionListener listener) {
        this.listener = listener;
    }

}
