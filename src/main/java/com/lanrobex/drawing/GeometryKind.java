/*
 * Three geometry kinds, shape, circle and rectangle, as plain constants.
 */
package com.lanrobex.drawing;

/**
 * Geometry kind.
 *
 */
public enum GeometryKind {
	Shape,
	Circle,
	Rectangle
}
