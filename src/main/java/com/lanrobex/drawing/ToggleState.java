package com.lanrobex.drawing;

/**
 * A boolean that also records whether it was set explicitly.
 */
public final class ToggleState {
	public boolean changed;
	public boolean value;
}
