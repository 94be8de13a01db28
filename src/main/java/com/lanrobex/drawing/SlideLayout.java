package com.lanrobex.drawing;

/**
 * The horizontal alignment of a bound text.
 */
public enum SlideLayout {
	Left,
	Center,
	Right,
	Justified,
	Distributed
}
