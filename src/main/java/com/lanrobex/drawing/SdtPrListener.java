/*
 * Receives the SdtProperties built from an sdtPr element when it ends.
 */
package com.lanrobex.drawing;

public interface SdtPrListener {
	void onSdtPrParsed(SdtProperties result);
}
