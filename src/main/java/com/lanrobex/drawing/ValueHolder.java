package com.lanrobex.drawing;

/**
 * General value holder.
 */
public class ValueHolder extends DefaultableValue {
	/**
	 * Boolean for AttrValue and Integer for IntParser. Null until set.
	 */
	protected Object value;
	
	public final Object getValue() {
		return value;
	}
	
	public final void setValue(Object value) {
		this.value = value;
	}
}
