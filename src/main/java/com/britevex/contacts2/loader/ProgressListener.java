/*
 * Receives a section label and the elapsed milliseconds spent in that section.
 */
package com.britevex.contacts2.loader;

public interface ProgressListener {
    public void onProgress(String section, long diff);
}
