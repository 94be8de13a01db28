/*
 * Callback that receives the Side a line-style tag has just filled.
 */
package com.lanrobex.drawing;

public interface LineElementListener {
	void accept(Side style);
}
