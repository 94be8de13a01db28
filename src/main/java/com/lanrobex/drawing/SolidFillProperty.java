/*
 * A solid fill: one colour plus the opacity and rotate held by FillProperty, which sameAs compares
 * and copy duplicates.
 */
package com.lanrobex.drawing;

public final class SolidFillProperty extends FillProperty {
	protected ColorValue fillColor;

	/**
	 * Opacity stays null with this constructor.
	 */
	public SolidFillProperty(ColorValue fillColor) {
		this.fillColor = fillColor;
	}

	public SolidFillProperty(ColorValue fillColor, Percentage opacity) {
		// Opacity goes to FillProperty's constructor, and fillColor is the only field this class
		// adds.
		super(opacity);
		this.fillColor = fillColor;
	}

	public final ColorValue getFillColor() {
		return fillColor;
	}

	@Override
	public final boolean sameAs(Property other) {
		// The type check comes first, so any other Property type gives false before any colours
		// are compared.
		return other instanceof SolidFillProperty && super.sameAs(other) && ((SolidFillProperty) other).fillColor.sameAs(fillColor);
	}

	@Override
	public final String toString() {
		return "SolidFillProperty: [" + super.toString() + ", fillColor=" + fillColor + "]";
	}

	@Override
	public final FillProperty copy() {
		// Returns null when there is no fill color. Opacity and rotate are copied only if they are
		// set.
		SolidFillProperty dup = null;
		if (fillColor != null) {
			ColorValue fClrDup = fillColor.copy();
			// Built with the one-argument constructor, so whatever this property leaves null stays
			// null in the duplicate.
			dup = new SolidFillProperty(fClrDup);

			Percentage opaqueDup = null;
			if (opacity != null) {
				opaqueDup = opacity.copy();
				dup.setOpacity(opaqueDup);
			}

			BoolValue rotateDup = null;
			if (rotate != null) {
				rotateDup = rotate.copy();
				dup.setRotate(rotateDup);
			}
		}
		return dup;
	}
}
