/*
 * Receives the tab stops collected from a tabs element, wrapped as a FrameProperty.
 */
package com.lanrobex.drawing;

public interface TabStopsListener {
	public void setTabStops(FrameProperty val);
}
