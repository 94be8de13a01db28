/*
 * Three line-end sizes, each with a fixed float size of 2.0, 3.0 or 4.5.
 */
package com.lanrobex.drawing;

public enum LineEndSize {
	Small(2.0f), Medium(3.0f), Large(4.5f);

	LineEndSize(float size) {
		this.size = size;
	}

	public final float size;
}
