package com.lanrobex.drawing;

/**
 * Category of a drawn shape. Shape is the general AutoShape case.
 */
public enum ShapeKind {
	/**
	 * A plain AutoShape.
	 */
	Shape,
	/**
	 * A circle.
	 */
	Circle,
	/**
	 * A rectangle.
	 */
	Rectangle,
}
