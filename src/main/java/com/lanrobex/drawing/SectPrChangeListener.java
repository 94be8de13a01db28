/*
 * Receives the SectionPropertiesWrapper built from a sectPrChange element when it ends.
 */
package com.lanrobex.drawing;

public interface SectPrChangeListener {
	void onSectPrChangeParsed(SectionPropertiesWrapper result);
}
