package com.lanrobex.drawing;

/**
 * Makes ToggleStates.
 */
public final class ToggleStates {

	private ToggleStates() {
	}

	/** A state holding value, not changed yet. */
	public static ToggleState create(boolean value) {
		ToggleState state = new ToggleState();
		state.value = value;
		return state;
	}
}
