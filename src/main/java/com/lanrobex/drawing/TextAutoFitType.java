package com.lanrobex.drawing;

/**
 * Constants in ordinal order: NoFix 0, NormalScaleFix 1, ShapeFix 2.
 */
public enum TextAutoFitType {
	/**
	 * No auto scaling
	 */
	NoFix,
	/**
	 * Auto scaling
	 */
	NormalScaleFix,
	ShapeFix
}
