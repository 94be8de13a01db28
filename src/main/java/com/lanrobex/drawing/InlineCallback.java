/*
 * Receives the name, extent and id gathered for one inline element.
 */
package com.lanrobex.drawing;

public interface InlineCallback {
	void notifyInline(String name, int width, int height, int id);
}
