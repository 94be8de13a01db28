package com.lanrobex.drawing;

public interface SectPrListener2 {
	/**
	 * Receives the section properties once sectPr has been fully read.
	 */
	void onSectPrParsed(SectionPropertiesBase result);
}
