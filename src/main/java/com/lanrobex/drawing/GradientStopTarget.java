/*
 * Receives gradient stops and resolves named colors for them.
 */
package com.lanrobex.drawing;

public interface GradientStopTarget extends ThemeHolder {

	ArgbColor lookupColor(String name);

	void putStop(int position, ArgbColor color);
	
}
