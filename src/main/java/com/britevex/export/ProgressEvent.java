/*
 * Export progress message holding a percentage from 0 to 100, as ExportTask posts it.
 */
package com.britevex.export;

public class ProgressEvent {
    int value;

    public ProgressEvent(int value) {

        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
