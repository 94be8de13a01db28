package com.lanrobex.drawing;

public interface SectPrListener {
	/**
	 * Receives the section properties once sectPr has been fully read.
	 */
	void onSectPrParsed(SectionPropertiesBase result);
}
