/*
 * Receives the built SdtBlockList once a drop-down list element has ended.
 */
package com.lanrobex.drawing;

public interface DropDownListListener {
	void onDropDownListParsed(SdtBlockList result);
}
