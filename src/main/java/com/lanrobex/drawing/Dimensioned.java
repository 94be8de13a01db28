/*
 * Exposes a width and height in whole units.
 */
package com.lanrobex.drawing;

public interface Dimensioned {
	int getWidth();
	int getHeight();
}
