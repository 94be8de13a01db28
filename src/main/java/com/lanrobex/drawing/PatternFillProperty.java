/*
 * A pattern fill that adds a pattern id and background and foreground colors to FillProperty's
 * opacity and rotate. copy duplicates the colors, opacity and rotate through their own copy
 * methods and keeps the same patternId object. sameAs compares colors by value and the id by
 * identity, and it also requires the base class's own check to pass.
 */
package com.lanrobex.drawing;

public final class PatternFillProperty extends FillProperty {
	private IntProperty patternId;
	private ColorValue bgColor;
	private ColorValue fgColor;

	@Override
	public final FillProperty copy() {
		// The id is shared rather than copied. sameAs tests it with ==, so this is what lets a
		// copy still match its original.
		IntProperty ptnCpy = patternId;
		ColorValue bgCpy = bgColor != null ? bgColor.copy() : null;
		ColorValue fgCpy = fgColor != null ? fgColor.copy() : null;
		Percentage opacCpy = (opacity != null) ? opacity.copy() : null;
		PatternFillProperty copy = new PatternFillProperty(ptnCpy, bgCpy, fgCpy, opacCpy);
		// rotate is not a constructor argument, so it is set afterwards, and only when present.
		if (rotate != null) {
			copy.setRotate(rotate.copy());
		}
		return copy;
	}

	/**
	 * Opacity stays null with this constructor.
	 */
	public PatternFillProperty(IntProperty patternId, ColorValue bgColor, ColorValue fgColor) {
		this.patternId = patternId;
		this.bgColor = bgColor;
		this.fgColor = fgColor;
	}

	public PatternFillProperty(IntProperty patternId, ColorValue bgColor, ColorValue fgColor, Percentage opacity) {
		// Opacity goes to the base class; the three-argument constructor leaves it unset.
		super(opacity);
		this.patternId = patternId;
		this.bgColor = bgColor;
		this.fgColor = fgColor;
	}

	public final IntProperty getPatternId() {
		return patternId;
	}

	public final ColorValue getBgColor() {
		return bgColor;
	}

	public final ColorValue getFgColor() {
		return fgColor;
	}

	@Override
	public final int hashCode() {
		// Covers only the two colors and patternId, not opacity or rotate. With all three null the
		// result is 31*31*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bgColor == null) ? 0 : bgColor.hashCode());
		result = prime * result + ((fgColor == null) ? 0 : fgColor.hashCode());
		result = prime * result + ((patternId == null) ? 0 : patternId.hashCode());
		return result;
	}

	@Override
	public final boolean sameAs(Property other) {
		// The instanceof test runs before the cast, so the cast cannot fail.
		if (other instanceof PatternFillProperty && super.sameAs(other)) {
			PatternFillProperty clr = (PatternFillProperty) other;
			// A null color matches only a null color, and patternId must be the same object.
			return (bgColor == null ? clr.bgColor == null : bgColor.sameAs(clr.bgColor)) && (fgColor == null ? clr.fgColor == null : fgColor.sameAs(clr.fgColor)) && patternId == clr.patternId;
		}
		return false;
	}

	@Override
	public final String toString() {
		// The base class's fields come in through super.toString().
		return "PatternFillProperty: [" + super.toString() + ", patternId=" + patternId + ", bgColor=" + bgColor + ", fgColor=" + fgColor + "]";
	}
}
