package com.lanrobex.drawing;

/**
 * Receives the tabIndex node of a form field or structured document tag.
 */
public interface TabIndexListener {
	void addChild(NamedRangeList node);
}
