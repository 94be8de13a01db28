package com.lanrobex.drawing;

/**
 * The keys of a list property set that hold the nine levels' properties, level 0 first. Each
 * holds a NestedPropertyValue (904 style, 902 number format, 907 level text ...).
 */
final class SpanKeys {

	static final int[] keys = { 805, 806, 807, 808, 809, 810, 811, 812, 813 };

	private SpanKeys() {
	}
}
