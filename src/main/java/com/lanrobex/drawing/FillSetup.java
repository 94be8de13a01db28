/*
 * Resolves a fill reference against the chart source and picks a GL painter: none for a missing or
 * no-line fill, SolidGlPainter for solid fills, NoOpGlPainter otherwise, using the key-overridden
 * scheme.
 */
package com.lanrobex.drawing;

public final class FillSetup {

	public FillSetup(StyleRef fill, ChartEnvironment environment) {
		Fill result = fill.resolve(environment.getSource());
		DrawingColor key = fill.getKey();
		ColorScheme properties = environment.getStyle();
		if (key != null)
			properties = new StyleColorOverride(properties, key);
		if (result == null || ShapeNoLine.class.isInstance(result)) {
			hasPainter = false;
		} else {
			hasPainter = true;
			if (SolidFill.class.isInstance(result))
				painter = new SolidGlPainter((SolidFill) result, properties, (byte) 0);
			else
				painter = new NoOpGlPainter((byte) 0);
		}
	}

	public GlPainter painter;
	public boolean hasPainter;
}
