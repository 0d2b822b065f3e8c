/*
 * Measures elapsed time since construction with the monotonic nanosecond clock and reports it in
 * whole, truncated milliseconds. This class never sets stopped, so each call reads the clock
 * again.
 */
package com.britevex.util;

import java.util.concurrent.TimeUnit;

public class Stopwatch
{
    protected long startTime;
    protected long endTime;
    protected boolean stopped = false;
    
    public Stopwatch()
    {
        this.startTime = System.nanoTime();
    }
    
    public long elapsedMillis()
    {
        if ( this.stopped == false )
        {
            this.endTime = System.nanoTime();
        }
        long difference = (endTime - startTime);
        return TimeUnit.NANOSECONDS.toMillis(difference);
    }
}
