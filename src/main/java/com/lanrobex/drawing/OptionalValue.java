package com.lanrobex.drawing;

/**
 * A value that an element may leave out. An empty value stands for the default, which for a
 * color is automatic.
 */
public abstract class OptionalValue {

	protected boolean empty;

	public final void setEmpty(boolean empty) {
		this.empty = empty;
	}

	/** Whether the element gave no value. */
	public final boolean isDefault() {
		return empty;
	}

	/** Whether the value is left to the application (no value given). */
	public final boolean isAuto() {
		return empty;
	}
}
