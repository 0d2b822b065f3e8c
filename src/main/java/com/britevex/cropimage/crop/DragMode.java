/*
 * Drag states; corners count clockwise from top-left, edges clockwise from the top.
 */
package com.britevex.cropimage.crop;

public enum DragMode {
    NONE,
    MOVE_RECTANGLE,
    MOVE_CORNER_1,
    MOVE_CORNER_2,
    MOVE_CORNER_3,
    MOVE_CORNER_4,
    MOVE_EDGE_1,
    MOVE_EDGE_2,
    MOVE_EDGE_3,
    MOVE_EDGE_4
}
