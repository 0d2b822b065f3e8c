/*
 * Holds a value named after the runtime class's full name by default. set casts any Object to
 * ValueType unchecked, so a wrong type fails only where the value is later used.
 */
package com.britevex.birthday.preferences.obsolete;

public class Property<ValueType> implements PropertyInterface {
	protected String name = this.getClass().getName();
	protected ValueType data;

	public Property() {
		// Nothing to do
	}
	
	public Property(ValueType data) {
		 this.data = data;
	}
	
	public String getName() {
		return(name);
	}
	
	public ValueType get() {
		return(data);
	}
	
	public String toString() {
		return(name + "=" + this.data);
	}
	
	public Property<ValueType> set(Object data) {
		this.data = (ValueType)data;
		return(this);
	}
}
