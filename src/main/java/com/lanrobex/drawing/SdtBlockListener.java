/*
 * Receives the assembled SdtBlock once its sdt element has ended.
 */
package com.lanrobex.drawing;

public interface SdtBlockListener {
	void onSdtBlockParsed(SdtBlock result);
}
