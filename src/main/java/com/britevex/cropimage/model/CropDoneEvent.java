package com.britevex.cropimage.model;

/**
 * Event to be published once the cropping process was done
 */
public class CropDoneEvent {
}
