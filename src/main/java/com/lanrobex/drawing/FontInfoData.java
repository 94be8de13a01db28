package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * A font's signature: the Unicode ranges (four 32-bit masks) and the code pages (two) it covers.
 */
public final class FontInfoData implements Serializable {

	final int[] unicodeRanges;

	final int[] codePages;

	public FontInfoData(int[] unicodeRanges, int[] codePages) {
		this.unicodeRanges = unicodeRanges;
		this.codePages = codePages;
	}
}
