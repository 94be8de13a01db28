/*
 * Receives the SdtRunList built from an sdtEndPr element when it ends.
 */
package com.lanrobex.drawing;

public interface SdtEndPrListener {
	void onSdtEndPrParsed(SdtRunList result);
}
