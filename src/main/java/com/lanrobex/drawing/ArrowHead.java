package com.lanrobex.drawing;

/**
 * This enum class represent arrow head type/style.
 */
public enum ArrowHead {
	/**
	 * No arrow head style.
	 */
	NONE,

	/**
	 * Triangle arrow head style.
	 */
	TRIANGLE,

	/**
	 * Stealth arrow head style.
	 */
	STEALTH,

	/**
	 * Diamond arrow head style.
	 */
	DIAMOND,

	/**
	 * Oval arrow head style.
	 */
	OVAL,

	/**
	 * Open arrow head style.
	 */
	ARROW
}
