package com.lanrobex.drawing;

/**
 * General value holder.
 */
public class ValueHolder extends DefaultableValue {
	/**
	 * Boolean for AttrValue and Integer for IntParser. Null until set.
	 */
	protected Object value;

	public ValueHolder() {
	}

	public ValueHolder(Object value) {
		this.value = value;
	}

	/**
	 * The value, followed through holders: a holder whose value is another holder shows that
	 * holder's value.
	 */
	public final Object get() {
		return value instanceof ValueHolder ? ((ValueHolder) value).get() : value;
	}
	
	public final Object getValue() {
		return value;
	}
	
	public final void setValue(Object value) {
		this.value = value;
	}
}
