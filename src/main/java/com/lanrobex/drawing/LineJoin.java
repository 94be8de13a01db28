package com.lanrobex.drawing;

/**
 * Enumeration for line-join type: Round, Bevel, Miter.
 */
public enum LineJoin {
	/**
	 * Round line join style.
	 */
	Round,
	/**
	 * Bevel line join style.
	 */
	Bevel,
	/**
	 * Miter (pointed) line join style.
	 */
	Miter
}
