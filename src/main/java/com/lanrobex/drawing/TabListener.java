/*
 * Callback receiving the BorderEntry built from each tab element.
 */
package com.lanrobex.drawing;

public interface TabListener {
	void acceptTab(BorderEntry parsedObject);
}
