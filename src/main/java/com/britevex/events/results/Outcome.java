/*
 * Carries one success flag, fixed when the object is constructed.
 */
package com.britevex.events.results;

public class Outcome {
    protected boolean success;

    public Outcome(boolean success) {
        this.success = success;
    }
}
