package com.lanrobex.drawing;

/**
 * The stock objects of a metafile, by their index.
 */
public enum StockObjectType {
	WHITE_BRUSH(0), GRAY_BRUSH(2), DKGRAY_BRUSH(3), BLACK_BRUSH(4), NULL_BRUSH(5), WHITE_PEN(6),
	BLACK_PEN(7), NULL_PEN(8), OEM_FIXED_FONT(10), ANSI_FIXED_FONT(11), ANSI_VAR_FONT(12),
	SYSTEM_FONT(13), DEVICE_DEFAULT_FONT(14), DEFAULT_PALETTE(15), SYSTEM_FIXED_FONT(16),
	DEFAULT_GUI_FONT(17), DC_BRUSH(18), DC_PEN(19), LTGRAY_BRUSH(1);

	private final int code;

	private StockObjectType(int code) {
		this.code = code;
	}

	/** The type of the index, or null. */
	public static StockObjectType fromCode(int code) {
		for (StockObjectType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
