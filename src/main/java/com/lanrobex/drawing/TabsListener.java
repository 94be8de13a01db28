/*
 * Callback receiving the BorderSet once its tabs element has ended.
 */
package com.lanrobex.drawing;

public interface TabsListener {
	void acceptTabs(BorderSet parsedObject);
}
