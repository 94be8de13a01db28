/*
 * Receives the cx and cy sizes read from an extent element.
 */
package com.lanrobex.drawing;

public interface ExtentCallback {
	void setExtent(int cx, int cy);
}
