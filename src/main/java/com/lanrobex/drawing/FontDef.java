package com.lanrobex.drawing;

/**
 * One font of the document's font table: 1700 name, 1701 true type, 1702 family, 1703 charset,
 * 1704 panose, 1705 signature, 1707 pitch.
 */
public class FontDef extends KeyedPropertyBag {

	public FontDef() {
	}

	/** The font's name. */
	public final String getName() {
		return getString(1700, null);
	}
}
