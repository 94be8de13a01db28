package com.lanrobex.drawing;

import java.nio.charset.Charset;

/**
 * A text item whose data is a string of 8-bit characters (the ANSI code page).
 */
public final class PlainTextItem extends TextItem {

	@Override
	public final String getText() {
		return new String(data, Charset.forName("windows-1252"));
	}
}
