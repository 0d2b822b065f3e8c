package com.britevex.cropimage.model;

/**
 * an empty marker class
 */
public class EmptyMarker {
}
