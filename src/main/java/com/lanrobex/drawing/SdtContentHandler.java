/*
 * Parses sdtContent like any other body content, through BodyContentElement.
 */
package com.lanrobex.drawing;

public final class SdtContentHandler extends BodyContentElement {

	public SdtContentHandler(DocxReaderSink context) {
		super("sdtContent", context);
	}
}
