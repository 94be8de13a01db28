package com.lanrobex.drawing;

/**
 * Table maps a vertical align value of 0 to TOP and 1 to CENTER. Any other value maps to BOTTOM.
 */
public enum CellVerticalAlignment {
	TOP, CENTER, BOTTOM;
}
