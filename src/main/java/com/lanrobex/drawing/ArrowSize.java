package com.lanrobex.drawing;

/**
 * This enum class represent arrow size value.
 */
public enum ArrowSize {
	/**
	 * Sizes grow with the constant: Small 2.5, Medium 3.5, Large 5.0.
	 */
	Small(2.5f), Medium(3.5f), Large(5.0f);

	ArrowSize(float size) {
		this.size = size;
	}

	public final float size;
}
