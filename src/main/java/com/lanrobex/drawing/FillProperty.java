/*
 * Base class for all fills. It holds the opacity and rotate flag that every subtype shares and
 * compares in sameAs. Subclasses supply copy, which clone returns, and they may override isAuto.
 * AUTO is one shared AutoFill instance.
 */
package com.lanrobex.drawing;

public abstract class FillProperty extends Property {
	public static final FillProperty AUTO = new AutoFill();

	protected BoolValue rotate;
	protected Percentage opacity;

	@Override
	public Object clone() {
		return copy();
	}

	public abstract FillProperty copy();

	public final void setRotate(BoolValue rotate) {
		this.rotate = rotate;
	}

	protected FillProperty() {
	}

	/**
	 * Two null fields count as a match; a non-null field is compared through its own sameAs.
	 */
	@Override
	public boolean sameAs(Property other) {
		if (!(other instanceof FillProperty)) {
			return false;
		}
		FillProperty o = (FillProperty) other;
		return (opacity == null ? o.opacity == null : opacity.sameAs(o.opacity))
				&& (rotate == null ? o.rotate == null : rotate.sameAs(o.rotate));
	}

	@Override
	public String toString() {
		return "fillOpacity=" + opacity + ", isRotate=" + rotate;
	}

	protected FillProperty(Percentage opacity) {
		this.opacity = opacity;
	}

	public final Percentage getOpacity() {
		return opacity;
	}
	
	public final void setOpacity(Percentage opacity) {
		this.opacity = opacity;
	}

	public boolean isAuto() {
		return false;
	}

}
