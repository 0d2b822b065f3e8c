/*
 * Adapts java.util.Observer so that each update calls a named public no-argument method on a
 * parent object. The method is looked up once by reflection in the constructor, and the observable
 * and data passed to update are ignored.
 */
package com.britevex.birthday.domain.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class LocalObserver implements Observer {
	Object parent = null;
	String methodName;
	Method method;
	
	public LocalObserver(Object parent, String methodName) {
		this.parent = parent;
		this.methodName = methodName;
		try {
			// getMethod finds only public methods, including inherited ones. A null parent raises
			// NullPointerException, which is logged and leaves method null.
			method = parent.getClass().getMethod(methodName, (Class<?>[])null);
		} catch (NullPointerException e) {
			LogEx.e(LocalObserver.class, e);
		} catch (SecurityException e) {
			LogEx.e(LocalObserver.class, e);
		} catch (NoSuchMethodException e) {
			LogEx.e(LocalObserver.class, e);
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		// If the lookup failed, notifications are silently ignored.
		if (method!=null) {
			try {
				method.invoke(parent, (Object[])null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
