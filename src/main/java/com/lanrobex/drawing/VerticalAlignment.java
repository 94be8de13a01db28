package com.lanrobex.drawing;

/**
 * Vertical alignment of the characters in a paragraph.
 */
public enum VerticalAlignment {
	/**
	 * The paragraph uses the vertical alignment it inherits from the paragraph style the paragraph uses.
	 */
	Automatic,

	/**
	 * The paragraph is vertically aligned such that the baseline of each character is aligned vertically relative to the others.
	 */
	Baseline,

	/**
	 * The paragraph is vertically aligned such that the bottommost pixel of all characters are aligned vertically relative to the others.
	 */
	Bottom,

	/**
	 * The paragraph is vertically aligned such that the pixel exactly in the middle of all characters are aligned vertically relative to the others.
	 */
	Center,

	/**
	 * The paragraph is vertically aligned such that the topmost pixel of all characters are aligned vertically relative to the others.
	 */
	Top
}
