package com.lanrobex.drawing;

/**
 * The style of a metafile brush (LOGBRUSH lbStyle).
 */
public enum BrushStyle {
	BS_SOLID(0), BS_NULL(1), BS_HATCHED(2), BS_PATTERN(3);

	private final int code;

	private BrushStyle(int code) {
		this.code = code;
	}

	/** The style of the code; an unknown code is a solid brush. */
	public static BrushStyle fromCode(int code) {
		for (BrushStyle style : values()) {
			if (style.code == code) {
				return style;
			}
		}
		return BS_SOLID;
	}
}
