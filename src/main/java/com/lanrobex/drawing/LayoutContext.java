package com.lanrobex.drawing;

/**
 * What a shape's text is laid out with: the run whose look the property resolvers set, and the
 * conversions from document units to pixels.
 */
public interface LayoutContext {

	LayoutSetter getLayoutSetter();

	/** A font size in hundredths of a point, in pixels. */
	float convertFontSize(int size);

	/** A distance in document units, in pixels. */
	float toPixels(int distance);
}
