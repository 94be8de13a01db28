package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Basic building block for all values, implements {@link Value}
 * and provides some convenience methods such as {@link #getValue()}.
 * 
 */
public abstract class AbstractValue implements Value {
	
    protected Serializable value;
    private Serializable fallback;
	
	/**
	 * These constructors call defaultValue() before subclass fields are initialised, so overrides
	 * must not read instance state.
	 */
	protected AbstractValue() {
		this.fallback = defaultValue();
	}

	protected AbstractValue(Serializable value) {
		this.value = value;
		this.fallback = defaultValue();
	}
	
	protected AbstractValue(Serializable value, Serializable fallback) {
		this.value = value;
		this.fallback = fallback;		
	}
	
	protected abstract Serializable defaultValue();
		
	/**
	 * A null value yields the fallback, so setValue(null) reverts to it.
	 */
	public final Serializable getValue() {
		return value != null ? value : fallback;
	}

	public final void setValue(Serializable value) {
		this.value = value;
	}
}
