package com.lanrobex.drawing;

/**
 * Horizontal alignment of text.
 */
public enum TextAlignment {
	
	
	/**
	 * Constant order fixes ordinal(); Left is 0 and ThaiDistributed is 6.
	 */
	Left,

	Center,

	Right,

	Justified,

	JustifiedLow,

	Distributed,

	ThaiDistributed
}
