package com.lanrobex.drawing;

/**
 * Defines how line spacing is interpreted
 */
public enum WidthMode {

	/**
	 * Selects whether getLineSpacingFixed or getLineSpacingMultiplier may be called.
	 */
	FIXED,

	MULTIPLIER

}
