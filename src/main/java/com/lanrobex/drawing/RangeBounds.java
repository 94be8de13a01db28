/*
 * Lets code outside the package create a RangeBound, whose constructor is package-private.
 */
package com.lanrobex.drawing;

/**
 * Makes RangeBounds.
 */
public final class RangeBounds {

	private RangeBounds() {
	}

	public static RangeBound create(int value) {
		return new RangeBound(value);
	}
}
