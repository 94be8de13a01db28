/*
 * Bar shapes for 3D charts; ChartData falls back to Box when none is set.
 */
package com.lanrobex.drawing;

public enum Shape3DType {
	Cone,
	ConeToMax,
	Box,
	Cylinder,
	Pyramid,
	PyramidToMaximum
}
