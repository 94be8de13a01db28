/*
 * Bar style constants; Fraction.getType falls back to bar.
 */
package com.lanrobex.drawing;

public enum BarStyle
{
	bar,
	lin,
	noBar,
	skw
}
