package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * The signature of a font (sig): the Unicode ranges (usb0-usb3) and code pages (csb0-csb1) it
 * covers.
 */
public class FontSignature implements Serializable {

	private static final long serialVersionUID = 1L;

	public final long[] unicodeRanges = new long[4];
	public final long[] codePageRanges = new long[2];
}
