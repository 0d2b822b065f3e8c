/*
 * Writes errors and exceptions to the Android error log unconditionally, tagged with a class name
 * or a given tag. Debug messages are written only when ApplicationMode reports debug mode for the
 * context.
 */
package com.britevex.util;

import android.content.Context;
import android.util.Log;

import com.britevex.cursor.ApplicationMode;

public class Logger
{
    /**
     * Uses the fully qualified class name as the tag.
     */
    public static void logException(Class<?> source, Exception exception)
    {
        logException(source.getName(), exception);
    }

    /**
     * Logs the message if there is one, then one error line per stack frame as file(line): class:
     * method. Only the frames of this exception are written.
     */
    public static void logException(String tag, Exception exception)
    {
        if ( exception == null )
        {
            Log.e(tag, "Exception is null");
        } else
        {
            if ( exception.getMessage() != null )
            {
                Log.e(tag, exception.getMessage());
            }
            StackTraceElement[] stackTrace = exception.getStackTrace();
            if ( stackTrace != null )
            {
                for (int index = 0; index < stackTrace.length; ++index)
                {
                    Log.e(tag,
                            stackTrace[index].getFileName() + "("
                                    + stackTrace[index].getLineNumber() + "): "
                                    + stackTrace[index].getClassName() + ": "
                                    + stackTrace[index].getMethodName());
                }
            }
        }
    }

    public static void logError(String tag, String message)
    {
        if ( message == null )
        {
            Log.e(tag, "Message is null");
        }
        else
        {
            Log.e(tag, message);
        }
    }

    /**
     * A null message is dropped silently, unlike logError, which logs a placeholder.
     */
    public static void logDebug(Class<?> source, String message, Context context)
    {
        if ( message == null )
        {
            return;
        }
        if ( ApplicationMode.isDebugModeActive(context) )
        {
            Log.d(source.getName(),message);
        }
    }
}
