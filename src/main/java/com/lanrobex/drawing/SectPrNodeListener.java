package com.lanrobex.drawing;

public interface SectPrNodeListener {
	/**
	 * Receives the section properties once sectPr has been fully read.
	 */
	void onSectPrParsed(SectionPropertiesBase result);
}
