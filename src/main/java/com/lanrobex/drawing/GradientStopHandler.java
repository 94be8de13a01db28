/*
 * Turns color callbacks from a gradient stop into putStop calls, pairing each color with the value
 * currently held in position.
 */
package com.lanrobex.drawing;

public final class GradientStopHandler implements ColorResolver {

	GradientStopTarget target;
	/**
	 * Set by GradientStopParser when a stop starts.
	 */
	int position;
	
	public GradientStopHandler(GradientStopTarget target) {
		this.target = target;
	}

	public final void putColor(String name, ArgbColor color) {
		target.putStop(position, color);
	}

	public final ArgbColor resolveColor(String name) {
		// Delegate to the stop target.
		return target.lookupColor(name);
	}

	public final ThemeModel getTheme() {
		return target.getTheme();
	}
	
}
