package com.lanrobex.drawing;

/**
 * Enumeration for line-cap type - to control the shape of line end.
 */
public enum LineCap {
	/**
	 * Butt line cap - stops exactly on the end point.
	 */
	Flat,
	/**
	 * Round line cap - round the end, center in the end point.
	 */
	Round,
	/**
	 * Square/Projecting line cap - rectangle shape similar to butt, but center in the end point.
	 */
	Square
}
