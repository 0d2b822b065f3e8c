package com.britevex.birthday.ui.alarm;

/* calculation engine, that performs all segment selection tests without any UI dependencies */
public class SegmentCalculation {

    /* defines the center coordinates and the number of segments */
    protected float centerX;
    protected float centerY;
    protected int segments;
    protected double anglePerSegmentInRadians;

    protected int selectedSegment = -1;

    /**
     * Angle of the top of the circle in screen coordinates, where selection measures from.
     */
    double angle_zero_radians;

    /* currently selected segment, -1 if none */
    public int getSelectedSegment() {
        return selectedSegment;
    }

    /* select segment from given point coordinates */
    public boolean selectSegment(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // Squared distance, so the center dead zone is less than sqrt(2) pixels wide.
        double distance = dx * dx + dy * dy;

        /* check whether close to center */
        if (distance < 2)
            return false;

        double start = angle_zero_radians;
        double angle = Math.atan2(dy, dx) - start;
        // Moves the angle into 0..2pi measured clockwise from the top.
        if (angle < 0)
            angle += (Math.PI * 2);

        double segmentAsAngle = angle / anglePerSegmentInRadians;
        // Rounding snaps to the nearest segment; with 12 segments a touch at 20 degrees selects
        // segment 1 (30 degrees).
        int segment = (int) Math.round(segmentAsAngle);
        // Angles just under a full turn round up to segments, which is the top again, i.e. segment
        // 0.
        if (segment >= segments)
            segment = 0;

        selectedSegment = segment;

        return true;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setSegments(int segments) {
        // Counts below 1 are ignored, so the previous count and angle stay in use.
        if (segments < 1)
            return;
        this.segments = segments;
        anglePerSegmentInRadians = ((2 * Math.PI) / segments);
        angle_zero_radians = Math.atan2(-1, 0);
    }

}
