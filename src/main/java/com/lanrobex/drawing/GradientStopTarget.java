package com.lanrobex.drawing;

public interface GradientStopTarget extends ThemeHolder {

	Color4 lookupColor(String name);

	/**
	 * Called once for each color a stop reports, in document order.
	 */
	void putStop(int position, Color4 color);
	
}
