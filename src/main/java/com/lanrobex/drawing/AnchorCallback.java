/*
 * Receives the name, extent, hidden flag and id gathered for one anchor element.
 */
package com.lanrobex.drawing;

public interface AnchorCallback {
	void notifyAnchor(String name, int width, int height, boolean hidden, int id);
}
