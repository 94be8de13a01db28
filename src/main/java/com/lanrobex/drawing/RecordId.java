package com.lanrobex.drawing;

/**
 * Names of metafile record types that the player does not draw.
 */
public enum RecordId {
	EMR_SETWINDOWEXTEX(9), EMR_SETWINDOWORGEX(10), EMR_SETVIEWPORTEXTEX(11),
	EMR_SETVIEWPORTORGEX(12), EMR_SETMAPMODE(17), EMR_SETBKMODE(18), EMR_SETTEXTALIGN(22),
	EMR_SETTEXTCOLOR(24), EMR_SETBKCOLOR(25), EMR_EXTTEXTOUTW(84), EMR_STRETCHDIBITS(81);

	private final int code;

	private RecordId(int code) {
		this.code = code;
	}

	/** The name of the type, or null. */
	public static RecordId fromCode(int code) {
		for (RecordId id : values()) {
			if (id.code == code) {
				return id;
			}
		}
		return null;
	}
}
