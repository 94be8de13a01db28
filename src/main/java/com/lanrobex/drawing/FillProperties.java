package com.lanrobex.drawing;

import java.util.Vector;

public final class FillProperties {

	// None = -1, Solid = 0, Pattern = 1, Picture = 3, Gradient = 7;
	// path gradients use 4 (rect or circle) or 6 (other paths)
	public int fillKind;
	// for fillKind == 0 (solid fill)
	public ArgbColor color;
	/**
	 * Both lists start empty. GradientFillParser.putStop fills them together, so index i of each
	 * belongs to the same stop.
	 */
	public Vector stopColors = new Vector(); /* of ArgbColor */
	public Vector stopPositions = new Vector(); /* of Integer */
	// a:lin angle, scaled by 2048 / 1875 and negated
	public int angle;
	/**
	 * False when gradFill has no rotWithShape attribute.
	 */
	public boolean rotateWithShape;
	/**
	 * Left edge of the a:fillToRect rectangle.
	 */
	public int left;
	/**
	 * Right edge of the a:fillToRect rectangle.
	 */
	public int right;
	/**
	 * Top edge of the a:fillToRect rectangle.
	 */
	public int top;
	/**
	 * Bottom edge of the a:fillToRect rectangle.
	 */
	public int bottom;
	
}
