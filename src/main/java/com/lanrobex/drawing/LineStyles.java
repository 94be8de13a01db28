package com.lanrobex.drawing;

/**
 * Holder of the line style enumerations.
 */
public final class LineStyles {
	/**
	 * Shape of the arrowhead drawn at a line end. NONE draws no head.
	 */
	public enum ArrowType {
		NONE,
		TRIANGLE,
		STEALTH,
		DIAMOND,
		OVAL,
		ARROW;
	}

	/**
	 * ArrowLength and ArrowSize share constant names but are separate, unrelated types.
	 */
	public enum ArrowLength {
		Small,
		Medium,
		Large;
	}

	public enum ArrowSize {
		Small,
		Medium,
		Large;
	}

	/**
	 * Defines the line cap type.
	 */
	public enum LineCap {
		/**
		 * No ending extra.
		 */
		Flat,
		/**
		 * Rounded ending extra.
		 */
		Round,
		/**
		 * Square ending extra.
		 */
		Square;
	}

	/**
	 * Defines how lines join.
	 */
	public enum LineJoin {
		/**
		 * Rounded joining.
		 */
		Round,
		/**
		 * Beveled joining.
		 */
		Bevel,
		/**
		 * Miter joining.
		 */
		Miter;
	}

	/**
	 * Defines how the pen operates.
	 */
	public enum AlignmentMode {
		/**
		 * The width of the line is extended in both direction of the actual path.
		 */
		CENTER,
		/**
		 * The width of the line does not extend the graphics path.
		 */
		INSET;
	}
}
