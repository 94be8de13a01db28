/*
 * Callback that receives the Shadow a wrap tag has just filled.
 */
package com.lanrobex.drawing;

public interface WrapElementListener {
	void accept(Shadow wrap);
}
