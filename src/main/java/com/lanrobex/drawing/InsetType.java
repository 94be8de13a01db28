/*
 * Two inset kinds, Inner and Outer, with no attached data.
 */
package com.lanrobex.drawing;

public enum InsetType {
	Inner,
	Outer
}
