/*
 * Contract for a named value that can be read and replaced.
 */
package com.britevex.birthday.preferences.obsolete;

public interface PropertyInterface {
	
	public String getName();
	public Object get();
	public PropertyInterface set(Object value);
}
