/*
 * Thin logging wrappers over android.util.Log. Debug output is written only when ApplicationMode
 * reports debug mode for the given context, while error and info calls always log; the Class
 * overloads use the class name as the tag.
 */
package com.britevex.birthday.domain.utils;

import android.content.Context;
import android.util.Log;

import com.britevex.cursor.ApplicationMode;

public class LogEx {
	/**
	 * Null messages are dropped; others are written only in debug mode, as determined for the
	 * given context.
	 */
	public static void d(Class<?> c, String msg, Context context) {
		if (msg!=null) {
			if (ApplicationMode.isDebugModeActive(context)) Log.d(c.getName(),msg);
		}
	}

	/**
	 * A null object drops the message, since there is no class to take a tag from.
	 */
	public static void d(Object o, String msg, Context context) {
		if (o!=null) {
			d(o.getClass(),msg, context);
		}
	}

	public static void e(Class<?> c, Exception e) {
		e(c.getName(),e);
	}

	public static void e(Class<?> c, String msg) {
		e(c.getName(),msg);
	}
	
	/**
	 * A null exception logs a placeholder. Otherwise the message, when present, is followed by one
	 * line per stack frame in the form file(line): class: method.
	 */
	public static void e(String callingClass, Exception e) {
		if (e==null) { 
			Log.e(callingClass, "Exception is null");
		} else { 
		    if (e.getMessage()!=null) {
		    	Log.e(callingClass,e.getMessage());
	    	}
	
		    StackTraceElement[] stackTrace =	e.getStackTrace();
		    if (stackTrace!=null) {
		    	for(int i=0; i<stackTrace.length;i++) {
		    		Log.e(callingClass,  stackTrace[i].getFileName()+"("+stackTrace[i].getLineNumber()+"): "+stackTrace[i].getClassName()+": "+stackTrace[i].getMethodName());
		    	}
		    }
	    }
	}
	
	/**
	 * Delegates the message to the String overload, which logs a placeholder when the message is
	 * null.
	 */
	public static void e(String callingClass, OutOfMemoryError oom) {
	    e(callingClass,oom.getMessage());
	
	    if (oom.getStackTrace()!=null) {
	    	Log.e(callingClass,oom.getStackTrace().toString());
	    }
	}
	
	public static void e(String callingClass, String msg) {
		if (msg==null) {
			Log.e(callingClass, "Message is null");
		} else {
			Log.e(callingClass,msg);
		}
	}
	
	public static void i(Class<?> c, String msg) {
		i(c.getName(),msg);
	}
	
	public static void i(String callingClass, String msg) {
			Log.i(callingClass,msg);
	}
}
