/*
 * Holds one integer option value with a flag, both starting cleared.
 */
package com.lanrobex.drawing;

final class ShapeOption {
	
	public ShapeOption() {
		value = 0;
		flagged = false;
	}

	public int value;
	public boolean flagged;
	
}
