/*
 * Tells onDraw whether drawContent painted the cached bitmap, the document, or nothing.
 */
package com.lanrobex.drawing;

public enum DrawResult {
	DrawCache, DrawDocument, None
}
