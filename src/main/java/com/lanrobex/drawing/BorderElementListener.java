/*
 * Callback that receives the Edge a VML border tag has just filled.
 */
package com.lanrobex.drawing;

public interface BorderElementListener {
	void accept(Edge border);
}
