package com.lanrobex.drawing;

/**
 * The kind of a range recorded while a part is parsed.
 */
public enum BreakType {
	DEFAULT
}
