package com.lanrobex.drawing;

/**
 * The binary raster operations of a pen (SETROP2).
 */
public enum CodeTable {
	R2_BLACK, R2_NOTMERGEPEN, R2_MASKNOTPEN, R2_NOTCOPYPEN, R2_MASKPENNOT, R2_NOT, R2_XORPEN,
	R2_NOTMASKPEN, R2_MASKPEN, R2_NOTXORPEN, R2_NOP, R2_MERGENOTPEN, R2_COPYPEN, R2_MERGEPENNOT,
	R2_MERGEPEN, R2_WHITE;

	/** The operation of the code (1 to 16), or null. */
	public static CodeTable fromCode(int code) {
		return code >= 1 && code <= 16 ? values()[code - 1] : null;
	}
}
