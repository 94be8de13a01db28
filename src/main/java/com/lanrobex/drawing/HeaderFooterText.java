package com.lanrobex.drawing;

/**
 * A header or footer text of a binary presentation (CString).
 */
public final class HeaderFooterText {

	final String text;

	HeaderFooterText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
